// Stand-in for it.sauronsoftware.ftp4j.FTPClient (ftp4j, not served by any Maven registry): the
// members the app calls, handed on to Apache commons-net's FTPClient (passive mode; binary unless
// TYPE_TEXTUAL is asked for), or its FTPSClient for SECURITY_FTPES (explicit TLS, the server's
// certificate checked against the JVM's default trust store, data channel protected after login).
// Failures raise IOException with the server's reply.
package it.sauronsoftware.ftp4j;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

public class FTPClient {
    public static final int TYPE_AUTO = 0;
    public static final int TYPE_TEXTUAL = 1;
    public static final int TYPE_BINARY = 2;
    public static final int SECURITY_FTPES = 2;

    private org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();
    private int type = TYPE_AUTO;
    private boolean loggedIn;

    /** SECURITY_FTPES: AUTH TLS right after connecting; set before connect. */
    public void setSecurity(int security) {
        FTPSClient ftps = new FTPSClient(false);
        ftps.setTrustManager(null);   // the JVM's default trust store (commons-net's own default checks dates only)
        ftp = ftps;
    }

    public String[] connect(String host) throws IOException {
        return connect(host, 21);
    }

    public String[] connect(String host, int port) throws IOException {
        if (ftp.isConnected()) throw new IllegalStateException("Client already connected to " + host);
        ftp.connect(host, port);
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
            String reply = ftp.getReplyString();
            ftp.disconnect();
            throw new IOException("FTP server refused connection: " + reply);
        }
        ftp.enterLocalPassiveMode();
        return ftp.getReplyStrings();
    }

    /** Sends NOOPs on the control connection this often (milliseconds) during transfers. */
    public void setAutoNoopTimeout(long autoNoopTimeout) {
        ftp.setControlKeepAliveTimeout(Duration.ofMillis(autoNoopTimeout));
    }

    public void login(String username, String password) throws IOException {
        checkConnected();
        if (!ftp.login(username, password)) throw new IOException("FTP login failed: " + ftp.getReplyString());
        loggedIn = true;
        if (ftp instanceof FTPSClient) {
            ((FTPSClient) ftp).execPBSZ(0);
            ((FTPSClient) ftp).execPROT("P");
        }
        applyType();
    }

    public void setType(int type) throws IOException {
        if (type != TYPE_AUTO && type != TYPE_TEXTUAL && type != TYPE_BINARY)
            throw new IllegalArgumentException("Invalid type");
        this.type = type;
        if (loggedIn && ftp.isConnected()) applyType();
    }

    /** Stores the file under its own name in the current remote directory. */
    public void upload(File file) throws IOException {
        checkConnected();
        if (!file.exists()) throw new java.io.FileNotFoundException(file.getAbsolutePath());
        try (InputStream in = new FileInputStream(file)) {
            if (!ftp.storeFile(file.getName(), in))
                throw new IOException("FTP upload failed: " + ftp.getReplyString());
        }
    }

    /** Closes the connection, first saying QUIT when sendQuitCommand is true. */
    public void disconnect(boolean sendQuitCommand) throws IOException {
        loggedIn = false;
        if (!ftp.isConnected()) return;
        try {
            if (sendQuitCommand) ftp.logout();
        } finally {
            ftp.disconnect();
        }
    }

    private void applyType() throws IOException {
        if (!ftp.setFileType(type == TYPE_TEXTUAL ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE))
            throw new IOException("FTP TYPE failed: " + ftp.getReplyString());
    }

    private void checkConnected() {
        if (!ftp.isConnected()) throw new IllegalStateException("Client not connected");
    }
}
