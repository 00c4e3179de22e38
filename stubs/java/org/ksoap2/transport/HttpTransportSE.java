// Stand-in for org.ksoap2.transport.HttpTransportSE (kSOAP2): POSTs the envelope as SOAP 1.1
// (text/xml; charset=utf-8, SOAPAction header) over HttpURLConnection and parses the answer into it.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
    public String url;
    public int timeout = 20000;
    /** When true, requestDump and responseDump keep the last request and answer text. */
    public boolean debug;
    public String requestDump;
    public String responseDump;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
        byte[] request = env.createRequestXml().getBytes(StandardCharsets.UTF_8);
        if (debug) requestDump = new String(request, StandardCharsets.UTF_8);

        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            c.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            c.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = c.getOutputStream()) {
                out.write(request);
            }
            int status = c.getResponseCode();
            InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
            byte[] answer = in == null ? new byte[0] : readAll(in);
            if (debug) responseDump = new String(answer, StandardCharsets.UTF_8);
            try {
                env.parseResponse(new ByteArrayInputStream(answer));
            } catch (IOException e) {
                if (status >= 400) throw new IOException("HTTP request failed, HTTP status: " + status);
                throw e;
            }
            // Unlike kSOAP2, whose call() leaves a parsed fault in bodyIn for getResponse() to
            // throw, this stub throws the SoapFault from call() itself.
            if (env.bodyIn instanceof SoapFault) throw (SoapFault) env.bodyIn;
            if (status >= 400) throw new IOException("HTTP request failed, HTTP status: " + status);
        } finally {
            c.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
