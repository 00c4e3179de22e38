/*
 * Runs one SOAP 1.1 call per controller. The constructor checks the network and, for the method
 * "post", starts SoapCall; its background step builds and sends the request, and its main-thread
 * step reports to the listener. Without a network the listener is told at once, inside the
 * constructor. For any method other than "post", nothing is sent and the listener is never called.
 */
package com.lanbefen.myrecharge;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Calls a method of the notification service (Constants.URL) off the main thread and hands the
 * answer to the listener. The map holds the method name under "url" and its argument object under
 * "obj". Only "post" (SOAP) requests are made.
 */
public class RequestApiController {

    public interface AsyncTaskCompleteListener {
        void onTaskCompleted(String response, boolean isSucess, int requestCode, int responceCode);
    }

    private final Map<String, Object> params;
    private final boolean debug;
    private final int requestCode;
    private final AsyncTaskCompleteListener listener;

    public RequestApiController(Context context, Map<String, Object> params, boolean debug, int requestCode,
                                String method, AsyncTaskCompleteListener listener) {
        this.params = params;
        this.debug = debug;
        this.requestCode = requestCode;
        this.listener = listener;
        if (!Constants.isNetworkAvailable(context)) {
            // This runs before the constructor returns, so a caller must be ready for the callback
            // while it is still creating the controller. The response code here is 0.
            listener.onTaskCompleted("Network connection not found", false, requestCode, 0);
        } else if ("post".equalsIgnoreCase(method)) {
            new SoapCall().execute();
        }
    }

    class SoapCall extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            String methodName = (String) params.get("url");
            try {
                SoapObject request = new SoapObject(Constants.NAMESPACE, methodName);
                SoapObject obj = (SoapObject) params.get("obj");
                if (obj != null) {
                    // The argument object becomes a single property named after its own name.
                    // Without "obj", the request goes out with no arguments.
                    request.addProperty(obj.getName(), obj);
                }
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE transport = new HttpTransportSE(Constants.URL, 60 * 1000);
                transport.debug = debug;
                transport.call(Constants.NAMESPACE + methodName, envelope);
                return envelope.getResponse().toString();
            } catch (Exception e) {
                // Every failure inside the try, including a failed cast of "obj" or a SOAP fault,
                // is logged with the method name and turned into null. onPostExecute then reports
                // the null as a failure.
                Log.e("RequestApiController", methodName + ": " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            // Success means a non-null answer. An answer abc gives (abc, true, requestCode, 200),
            // and null gives (null, false, requestCode, 0).
            listener.onTaskCompleted(response, response != null, requestCode, response != null ? HttpURLConnection.HTTP_OK : 0);
        }
    }
}
