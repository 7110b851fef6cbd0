/*
 * Stand-in for the app's content server at http://api.example/rejoice/, which cannot be had here.
 * A small HTTP server for this machine: the app's URLs stay as written and reach it through the
 * JVM's proxy settings (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so it takes
 * absolute-form request targets, and targets holding the unencoded spaces of updated_at.
 *
 *   api/allgrade?type_id=T&updated_at=U                answers {"AllGrade":[...]}
 *   api/alldatamaster?type_id=T&grade_id=G&updated_at=U answers {"AllDatamaster":[...]}
 *
 * Each answer is computed on every request from content.tsv beside this file: the rows of that type
 * (and grade) updated after U. Every other path under /rejoice/ serves the file of that name here.
 *
 * Start from the project's root: java stubs/ContentServer.java [port] (8089 by default).
 */

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentServer {
    static final Path ROOT = Paths.get("stubs");
    static final String[] GRADE_FIELDS = {"id", "type_id", "name", "status", "image_url", "created_at", "updated_at", "deleted_at"};
    static final String[] VIDEO_FIELDS = {"id", "grade_id", "type_id", "name", "image_url", "url", "video_thumbneil", "status", "created_at", "updated_at", "deleted_at"};

    public static void main(String[] args) throws IOException {
        ServerSocket server = new ServerSocket(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("content server stand-in on port " + server.getLocalPort());
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> serve(socket)).start();
        }
    }

    static void serve(Socket socket) {
        try (socket) {
            InputStream in = socket.getInputStream();
            String requestLine = readLine(in);
            while (!readLine(in).isEmpty()) {
                // headers are not needed
            }
            // Method, target, version: the target is all between the first and the last space.
            String target = requestLine.substring(requestLine.indexOf(' ') + 1, requestLine.lastIndexOf(' '));
            if (target.startsWith("http://")) {
                target = target.substring(target.indexOf('/', "http://".length()));
            }
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Map<String, String> query = parseQuery(q < 0 ? "" : target.substring(q + 1));
            OutputStream out = socket.getOutputStream();
            if (path.equals("/rejoice/api/allgrade")) {
                respond(out, 200, "application/json", answer("AllGrade", GRADE_FIELDS, "grade", query));
            } else if (path.equals("/rejoice/api/alldatamaster")) {
                respond(out, 200, "application/json", answer("AllDatamaster", VIDEO_FIELDS, "video", query));
            } else {
                Path file = ROOT.resolve(path.replaceFirst("^/rejoice/", "")).normalize();
                if (path.startsWith("/rejoice/") && file.startsWith(ROOT) && Files.isRegularFile(file)) {
                    respond(out, 200, Files.probeContentType(file), Files.readAllBytes(file));
                } else {
                    respond(out, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The rows of one kind whose fields match the query's ids and whose updated_at is later than its updated_at. */
    static byte[] answer(String key, String[] fields, String kind, Map<String, String> query) throws IOException {
        StringBuilder json = new StringBuilder("{\"" + key + "\":[");
        String since = query.getOrDefault("updated_at", "");
        boolean first = true;
        List<String> lines = Files.readAllLines(ROOT.resolve("content.tsv"), StandardCharsets.UTF_8);
        for (String line : lines) {
            String[] cells = line.split("\t", -1);
            if (!cells[0].equals(kind)) {
                continue;
            }
            Map<String, String> row = new HashMap<>();
            for (int i = 0; i < fields.length; i++) {
                row.put(fields[i], cells[i + 1]);
            }
            if (!row.get("type_id").equals(query.get("type_id"))
                    || (query.containsKey("grade_id") && !row.get("grade_id").equals(query.get("grade_id")))
                    || row.get("updated_at").compareTo(since) <= 0) {
                continue;
            }
            json.append(first ? "{" : ",{");
            first = false;
            for (int i = 0; i < fields.length; i++) {
                json.append(i == 0 ? "" : ",").append('"').append(fields[i]).append("\":\"")
                        .append(row.get(fields[i]).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
            json.append('}');
        }
        return json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> values = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    static void respond(OutputStream out, int status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: "
                + (type == null ? "application/octet-stream" : type) + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }
}
