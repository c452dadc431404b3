/*
 * Listens on two loopback sockets, one for IPP requests and one for RAW bytes, and handles each
 * connection on its own thread; every document received is appended to jobs, where callers can
 * read it.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for a network printer on the local network: an IPP/1.1 printer (HTTP POST of
 * application/ipp to /ipp/print; Get-Printer-Attributes, Print-Job, Get-Job-Attributes) and a RAW
 * "port 9100" socket that takes whatever is sent until the sender closes. Both listen on loopback
 * ports chosen when it starts; the app reaches them through the system properties
 * {@code printer.ippPort} and {@code printer.rawPort}. Every job is kept with the bytes it was sent,
 * and an IPP job is complete once its document has arrived.
 */
public final class PrinterStandIn implements Closeable {
    public static final String NAME = "Loopback Printer";
    public static final String MAKE_AND_MODEL = "Stand-in LaserJet";
    private static final String[] FORMATS = {"application/pdf", "application/octet-stream"};

    /** A job as the printer received it. */
    public static final class Job {
        public final int id;
        public final String protocol, name, format;
        public final byte[] data;
        Job(int id, String protocol, String name, String format, byte[] data) {
            this.id = id; this.protocol = protocol; this.name = name; this.format = format; this.data = data;
        }
    }

    public final List<Job> jobs = new CopyOnWriteArrayList<>();
    private final ServerSocket ipp, raw;

    public PrinterStandIn() throws IOException {
        ipp = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        raw = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        accept(ipp, this::ipp);
        accept(raw, this::raw);
    }

    public int ippPort() { return ipp.getLocalPort(); }

    public int rawPort() { return raw.getLocalPort(); }

    @Override
    public void close() throws IOException {
        ipp.close();
        raw.close();
    }

    private interface Handler { void handle(Socket socket) throws IOException; }

    private static void accept(ServerSocket server, Handler handler) {
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> {
                        try (Socket s = socket) { handler.handle(s); } catch (IOException ignored) { }
                    }).start();
                } catch (IOException closed) {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private synchronized int nextJobId() { return 100 + jobs.size() + 1; }

    private void raw(Socket socket) throws IOException {
        byte[] data = socket.getInputStream().readAllBytes();
        synchronized (this) { jobs.add(new Job(nextJobId(), "RAW", null, null, data)); }
    }

    /** One HTTP request carrying one IPP request; the answer closes the connection. */
    private void ipp(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        String[] requestLine = line(in).split(" ");
        int length = -1;
        for (String header; !(header = line(in)).isEmpty(); ) {
            if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) length = Integer.parseInt(header.substring(15).trim());
        }
        OutputStream out = socket.getOutputStream();
        // Only a body sized by Content-Length is read. A chunked request carries no
        // Content-Length, so it gets 404 here, although an HTTP/1.1 server must accept chunked
        // bodies and IPP clients may send them. Any path other than /ipp/print also gets 404.
        if (!requestLine[0].equals("POST") || !requestLine[1].equals("/ipp/print") || length < 0) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            return;
        }
        byte[] body = new byte[length];
        in.readFully(body);
        byte[] answer = answer(body);
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/ipp\r\nContent-Length: " + answer.length
            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(answer);
        out.flush();
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0) throw new IOException("connection closed");
            if (b != '\r') line.write(b);
        }
        return line.toString(StandardCharsets.US_ASCII);
    }

    private byte[] answer(byte[] request) {
        int operation = ((request[2] & 0xFF) << 8) | (request[3] & 0xFF);
        int requestId = ((request[4] & 0xFF) << 24) | ((request[5] & 0xFF) << 16) | ((request[6] & 0xFF) << 8) | (request[7] & 0xFF);
        Map<String, List<byte[]>> attributes = new LinkedHashMap<>();
        int documentStart = parse(request, attributes);
        // IPP/1.1 operations; the request may say 1.x or 2.x (as printers that also speak IPP 2.0
        // accept), and the answer takes its version.
        Ipp reply = new Ipp(request[0], request[1]);
        if (request[0] != 1 && request[0] != 2) return reply.status(0x0503, requestId).end(); // server-error-version-not-supported
        // Every operation names this printer by an ipp:// printer-uri, as strict printers require.
        if (!first(attributes, "printer-uri", "").startsWith("ipp://")) return reply.status(0x0400, requestId).end(); // client-error-bad-request
        // Get-Printer-Attributes always returns this one fixed set and ignores any
        // requested-attributes in the request, unlike a real printer, which answers with the
        // attributes asked for.
        switch (operation) {
            case 0x000B: // Get-Printer-Attributes
                reply.status(0, requestId).group(0x04)
                    .text(0x42, "printer-name", NAME)
                    .text(0x41, "printer-make-and-model", MAKE_AND_MODEL)
                    .text(0x49, "document-format-supported", FORMATS[0]).text(0x49, "", FORMATS[1])
                    .integer(0x23, "printer-state", 3); // idle
                return reply.end();
            case 0x0002: { // Print-Job
                String format = first(attributes, "document-format", "application/octet-stream");
                if (!List.of(FORMATS).contains(format)) return reply.status(0x040A, requestId).end(); // document-format-not-supported
                byte[] data = java.util.Arrays.copyOfRange(request, documentStart, request.length);
                Job job;
                synchronized (this) {
                    job = new Job(nextJobId(), "IPP", first(attributes, "job-name", null), format, data);
                    jobs.add(job);
                }
                // Print-Job reports job-state 9 (completed) as soon as the document has arrived,
                // whereas a real printer reports the state the job is actually in.
                reply.status(0, requestId).group(0x02).integer(0x21, "job-id", job.id).integer(0x23, "job-state", 9);
                return reply.end();
            }
            case 0x0009: { // Get-Job-Attributes
                List<byte[]> id = attributes.get("job-id");
                Job job = null;
                for (Job j : jobs) if (id != null && j.protocol.equals("IPP") && j.id == java.nio.ByteBuffer.wrap(id.get(0)).getInt()) job = j;
                if (job == null) return reply.status(0x0406, requestId).end(); // client-error-not-found
                reply.status(0, requestId).group(0x02).integer(0x21, "job-id", job.id).integer(0x23, "job-state", 9) // completed
                    .text(0x44, "job-state-reasons", "job-completed-successfully");
                return reply.end();
            }
            default:
                return reply.status(0x0501, requestId).end(); // operation-not-supported
        }
    }

    /** Reads the attribute groups into [attributes]; returns where the document data starts. */
    private static int parse(byte[] request, Map<String, List<byte[]>> attributes) {
        int pos = 8;
        String name = "";
        while (pos < request.length) {
            int tag = request[pos++] & 0xFF;
            if (tag == 0x03) return pos;
            if (tag < 0x10) continue; // a group begins
            int nameLength = ((request[pos] & 0xFF) << 8) | (request[pos + 1] & 0xFF);
            pos += 2;
            if (nameLength > 0) name = new String(request, pos, nameLength, StandardCharsets.UTF_8);
            pos += nameLength;
            int valueLength = ((request[pos] & 0xFF) << 8) | (request[pos + 1] & 0xFF);
            pos += 2;
            attributes.computeIfAbsent(name, k -> new ArrayList<>()).add(java.util.Arrays.copyOfRange(request, pos, pos + valueLength));
            pos += valueLength;
        }
        return pos;
    }

    private static String first(Map<String, List<byte[]>> attributes, String name, String otherwise) {
        List<byte[]> values = attributes.get(name);
        return values == null ? otherwise : new String(values.get(0), StandardCharsets.UTF_8);
    }

    /** An IPP/1.1 response being written. */
    private static final class Ipp {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private final int major, minor;

        Ipp(int major, int minor) { this.major = major; this.minor = minor; }

        Ipp status(int status, int requestId) {
            out.write(major); out.write(minor);
            short16(status);
            int32(requestId);
            group(0x01).text(0x47, "attributes-charset", "utf-8").text(0x48, "attributes-natural-language", "en");
            return this;
        }

        Ipp group(int tag) { out.write(tag); return this; }

        Ipp text(int tag, String name, String value) {
            out.write(tag);
            blob(name.getBytes(StandardCharsets.UTF_8));
            blob(value.getBytes(StandardCharsets.UTF_8));
            return this;
        }

        Ipp integer(int tag, String name, int value) {
            out.write(tag);
            blob(name.getBytes(StandardCharsets.UTF_8));
            short16(4);
            int32(value);
            return this;
        }

        byte[] end() { out.write(0x03); return out.toByteArray(); }

        private void blob(byte[] bytes) { short16(bytes.length); out.writeBytes(bytes); }

        private void short16(int v) { out.write(v >>> 8); out.write(v); }

        private void int32(int v) { short16(v >>> 16); short16(v & 0xFFFF); }
    }
}
