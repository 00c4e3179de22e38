// Stand-in for org.ksoap2.serialization.SoapSerializationEnvelope (kSOAP2): writes the request as a
// SOAP 1.1 envelope and reads the answer. getResponse() gives the first child of the answer's
// XxxResponse element (the XxxResult): a SoapPrimitive when it holds text only, a SoapObject when it
// has element children, null when missing or xsi:nil.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET style: the method's children are written in the method's (default) namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) throw (SoapFault) bodyIn;
        if (!(bodyIn instanceof SoapObject)) return null;
        SoapObject body = (SoapObject) bodyIn;
        // When the answer holds several results, this stub returns only the first, whereas
        // kSOAP2's getResponse() returns a Vector of all of them once there is more than one
        // property.
        return body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    /** The request document for bodyOut. */
    public String createRequestXml() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:xsi=\"").append(XSI).append("\" xmlns:xsd=\"").append(XSD)
                .append("\" xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
        if (bodyOut instanceof SoapObject) {
            SoapObject o = (SoapObject) bodyOut;
            String ns = o.getNamespace() == null ? "" : o.getNamespace();
            if (dotNet) {
                sb.append('<').append(o.getName()).append(" xmlns=\"").append(escape(ns)).append("\">");
                writeChildren(sb, o, ns);
                sb.append("</").append(o.getName()).append('>');
            } else {
                sb.append("<n0:").append(o.getName()).append(" xmlns:n0=\"").append(escape(ns)).append("\">");
                writeChildren(sb, o, null);
                sb.append("</n0:").append(o.getName()).append('>');
            }
        }
        return sb.append("</soap:Body></soap:Envelope>").toString();
    }

    // parentNs: the default namespace in scope (dotNet), or null when children are unqualified.
    private void writeChildren(StringBuilder sb, SoapObject o, String parentNs) {
        for (int i = 0; i < o.getPropertyCount(); i++) {
            String name = o.names.get(i);
            Object v = o.values.get(i);
            sb.append('<').append(name);
            if (v == null) {
                sb.append(" xsi:nil=\"true\"/>");
                continue;
            }
            if (v instanceof SoapObject) {
                SoapObject child = (SoapObject) v;
                String ns = parentNs;
                if (parentNs != null && child.getNamespace() != null && !child.getNamespace().equals(parentNs)) {
                    ns = child.getNamespace();
                    sb.append(" xmlns=\"").append(escape(ns)).append('"');
                }
                sb.append('>');
                writeChildren(sb, child, ns);
            } else {
                // Values are written as bare text with no xsi:type attribute in this stub, while
                // kSOAP2 adds a type attribute to each property unless implicitTypes is set.
                sb.append('>').append(escape(v.toString()));
            }
            sb.append("</").append(name).append('>');
        }
    }

    static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Reads an answer document into bodyIn (a SoapObject, or a SoapFault for soap:Fault). */
    public void parseResponse(InputStream in) throws IOException {
        Element root;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            DocumentBuilder b = f.newDocumentBuilder();
            root = b.parse(in).getDocumentElement();
        } catch (Exception e) {
            throw new IOException("unreadable SOAP answer: " + e.getMessage(), e);
        }
        Element body = child(root, "Body");
        Element first = body == null ? null : firstElement(body);
        if (first == null) throw new IOException("SOAP answer without a Body element");
        if ("Fault".equals(local(first))) {
            Element code = child(first, "faultcode"), text = child(first, "faultstring");
            // Only faultcode and faultstring are read here, whereas kSOAP2's SoapFault also
            // carries faultactor and the detail element.
            bodyIn = new SoapFault(code == null ? null : code.getTextContent().trim(),
                    text == null ? first.getTextContent().trim() : text.getTextContent());
        } else {
            bodyIn = toObject(first);
        }
    }

    private static Object toObject(Element e) {
        if ("true".equals(e.getAttributeNS(XSI, "nil"))) return null;
        if (firstElement(e) == null) return new SoapPrimitive(e.getNamespaceURI(), local(e), e.getTextContent());
        SoapObject o = new SoapObject(e.getNamespaceURI(), local(e));
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) o.addProperty(local((Element) n), toObject((Element) n));
        return o;
    }

    private static String local(Element e) {
        return e.getLocalName() != null ? e.getLocalName() : e.getNodeName().replaceFirst("^.*:", "");
    }

    private static Element firstElement(Element e) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) return (Element) n;
        return null;
    }

    private static Element child(Element e, String localName) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && localName.equals(local((Element) n))) return (Element) n;
        return null;
    }
}
