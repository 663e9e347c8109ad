/*
 * Stand-in for the company's server and the licence server, which can't be had here.
 * One small HTTP server on 127.0.0.1: every app call is a POST to "/" whose JSON body names its
 * RequestAction; the licence call is a GET and is always refused. Companies, users and work
 * locations come from stubs/data.json; sessions, clock times, password changes and resets are
 * kept in memory while it runs.
 * Start: mvn -q test-compile exec:java -Dexec.args="8080"   (0 picks a free port)
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StandInServer implements HttpHandler {

    /** A logged-in user: the company and user records of data.json, and the device id sent at login. */
    public static class Session {
        public final JsonObject company;
        public final JsonObject user;
        public String deviceId;

        Session(JsonObject company, JsonObject user) {
            this.company = company;
            this.user = user;
        }
    }

    private static class Failure extends Exception {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final double EARTH_RADIUS_M = 6371008.8;

    private final JsonObject data;
    private final byte[] picture;
    private final HttpServer server;
    public final Map<String, Session> sessions = new HashMap<>();
    public final List<String> resets = new ArrayList<>();
    public final Map<String, List<LocalDateTime>> clockTimes = new HashMap<>();
    public int licenceChecks;

    public StandInServer(int port, File dataFile) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        picture = Files.readAllBytes(new File(dataFile.getParentFile(), data.get("Picture").getAsString()).toPath());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Records a clock time for an employee, as APIClockInOutCommand does inside the radius. */
    public synchronized void clock(String employeeId, LocalDateTime time) {
        if (!clockTimes.containsKey(employeeId)) {
            clockTimes.put(employeeId, new ArrayList<LocalDateTime>());
        }
        clockTimes.get(employeeId).add(time);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                // the licence server refuses every app
                licenceChecks++;
                send(exchange, 200, "application/json", "false".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject body = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonElement reply = answer(exchange, body.get("RequestAction").getAsString(), body);
            if (reply != null) {
                send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Failure failure) {
            sendError(exchange, failure.status, failure.getMessage());
        } catch (RuntimeException e) {
            sendError(exchange, 400, "Bad request: " + e);
        }
    }

    private JsonElement answer(HttpExchange exchange, String action, JsonObject body) throws Failure, IOException {
        switch (action) {
            case "APICheckTenantCommand":
                checkAppToken(body);
                company(body.get("TenantCode").getAsString());
                return new JsonPrimitive(true);
            case "GetToken": {
                checkAppToken(body);
                JsonObject company = company(body.get("TenantCode").getAsString());
                for (JsonElement user : company.getAsJsonArray("Users")) {
                    JsonObject u = user.getAsJsonObject();
                    if (u.get("UserName").getAsString().equals(body.get("UserName").getAsString())
                            && u.get("Password").getAsString().equals(body.get("Password").getAsString())) {
                        return tokenResponse(company, u);
                    }
                }
                throw new Failure(400, "Username or password is incorrect!");
            }
            case "ForgotPassword":
                for (JsonElement company : data.getAsJsonArray("Companies")) {
                    for (JsonElement user : company.getAsJsonObject().getAsJsonArray("Users")) {
                        String email = user.getAsJsonObject().get("Email").getAsString();
                        if (email.equalsIgnoreCase(body.get("Email").getAsString())) {
                            resets.add(email);
                            return new JsonPrimitive(true);
                        }
                    }
                }
                throw new Failure(400, "Email does not exist!");
            default:
                break;
        }

        String token = exchange.getRequestHeaders().getFirst("Token");
        Session session = token == null ? null : sessions.get(token);
        if (session == null) {
            throw new Failure(401, "Authorization has been denied for this request.");
        }
        String employeeId = session.user.getAsJsonObject("Employee").get("EmployeeID").getAsString();
        JsonObject location = session.company.getAsJsonObject("WorkingLocation");
        switch (action) {
            case "TrackingLogin":
                session.deviceId = body.get("DeviceID").getAsString();
                return success();
            case "GetEmployeeProfileQuery": {
                JsonObject employee = session.user.getAsJsonObject("Employee").deepCopy();
                JsonArray locations = new JsonArray();
                locations.add(location);
                employee.add("WorkingLocations", locations);
                return employee;
            }
            case "GetEmployeePictureQuery":
                if (!session.user.getAsJsonObject("Employee").get("HasPicture").getAsBoolean()) {
                    throw new Failure(404, "Employee has no picture.");
                }
                send(exchange, 200, "image/png", picture);
                return null;
            case "APIClockInOutCommand": {
                double distance = distance(body.get("Latitude").getAsDouble(), body.get("Longitude").getAsDouble(),
                        location.get("Latitude").getAsDouble(), location.get("Longitude").getAsDouble());
                if (distance > location.get("Radius").getAsDouble()) {
                    throw new Failure(400, "You are " + Math.round(distance) + " m away from " + location.get("WorkingLocationName").getAsString() + "!");
                }
                clock(employeeId, LocalDateTime.now());
                return new JsonPrimitive(true);
            }
            case "GetClockInOutHistoryQuery":
                return history(employeeId, body.get("WeekNumber").getAsInt(), body.get("Year").getAsInt());
            case "APIChangePasswordCommand":
                if (!session.user.get("Password").getAsString().equals(body.get("CurrentPassword").getAsString())) {
                    throw new Failure(400, "ChangePassword: Current password is incorrect!");
                }
                session.user.addProperty("Password", body.get("NewPassword").getAsString());
                sessions.remove(token);
                return tokenResponse(session.company, session.user);
            case "Logout":
                sessions.remove(token);
                return success();
            default:
                throw new Failure(400, "Unknown RequestAction " + action);
        }
    }

    private static JsonObject success() {
        JsonObject reply = new JsonObject();
        reply.addProperty("Success", true);
        return reply;
    }

    private void checkAppToken(JsonObject body) throws Failure {
        if (!data.get("AppToken").getAsString().equals(body.get("AppToken").getAsString())) {
            throw new Failure(400, "This application is not allowed!");
        }
    }

    private JsonObject company(String tenantCode) throws Failure {
        for (JsonElement company : data.getAsJsonArray("Companies")) {
            if (company.getAsJsonObject().get("TenantCode").getAsString().equalsIgnoreCase(tenantCode)) {
                return company.getAsJsonObject();
            }
        }
        throw new Failure(400, "Company Code " + tenantCode + " does not exist!");
    }

    private JsonObject tokenResponse(JsonObject company, JsonObject user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, new Session(company, user));
        JsonObject entry = new JsonObject();
        entry.add("CompanyNameEN", company.get("CompanyNameEN"));
        entry.add("CompanyNameLL", company.get("CompanyNameLL"));
        entry.addProperty("CompanyToken", token);
        JsonArray companies = new JsonArray();
        companies.add(entry);
        JsonObject reply = success();
        reply.add("Companies", companies);
        return reply;
    }

    // Monday-first weeks with at least four days in the year: ISO weeks
    private JsonObject history(String employeeId, int week, int year) {
        LocalDate monday = LocalDate.of(year, 6, 1).with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, week).with(DayOfWeek.MONDAY);
        JsonObject reply = new JsonObject();
        List<LocalDateTime> times = clockTimes.containsKey(employeeId) ? clockTimes.get(employeeId) : new ArrayList<LocalDateTime>();
        for (LocalDateTime time : times) {
            LocalDate day = time.toLocalDate();
            if (!day.isBefore(monday) && day.isBefore(monday.plusDays(7))) {
                String key = day.toString();
                if (!reply.has(key)) {
                    reply.add(key, new JsonArray());
                }
                reply.getAsJsonArray(key).add(time.format(DateTimeFormatter.ofPattern("HH:mm")));
            }
        }
        return reply;
    }

    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
    }

    private static void sendError(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("Message", message);
        send(exchange, status, "application/json", error.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File dataFile = new File(args.length > 1 ? args[1] : "stubs/data.json");
        StandInServer server = new StandInServer(port, dataFile);
        System.out.println("Stand-in server running. Type this URL into the company screen: " + server.url());
        for (JsonElement company : server.data.getAsJsonArray("Companies")) {
            System.out.println("Company Code: " + company.getAsJsonObject().get("TenantCode").getAsString());
        }
    }
}
