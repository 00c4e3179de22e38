// Stand-in for org.ksoap2.SoapEnvelope (kSOAP2, not served by any Maven registry): SOAP version
// constants and the envelope's body slots. Written from how the app calls it.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public int version;
    /** The outgoing body element (a SoapObject). */
    public Object bodyOut;
    /** The parsed first element of the answer's Body (a SoapObject, or a SoapFault). */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
