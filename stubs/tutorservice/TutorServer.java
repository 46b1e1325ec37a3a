/*
 * Stand-in for the tutor service (the real server cannot be had): a loopback HTTP server that answers the
 * app's API from seed data kept in memory, dated relative to the day it starts.
 */
package tutorservice;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.*;
import java.time.format.*;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class TutorServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String CONTEXT = "/fuggerapp1.0.0/";
    private static final String TOKEN = "teacher-token-1001";
    private static final int TEACHER_ID = 1001;
    private static final String[] STATUS = {"", "未签到", "未确认", "已确认"};
    private static final String[] STUDENTS = {"张小明", "李思琪", "王浩然", "陈雨桐", "刘子轩"};
    private static final DateTimeFormatter CHECKIN_TM = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
    private static final Pattern HEAD_FILE = Pattern.compile("GET files/head/(\\d{1,9})\\.jpg");
    private static final Pattern PART_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");

    record Req(Map<String, String> p, Map<String, byte[]> files) {
        String get(String key) {
            return p.getOrDefault(key, "");
        }
    }

    record Course(int id, String studentName, String courseName, String courseTm, int status, String statusName,
                  String checkinTm) {}

    record Campus(String campusCode, String campusName) {}

    record User(int id, String name, String phone, String userImgUrl, String campusName, String campusCode,
                List<Campus> brotherSchools) {}

    record Version(int versionCode, String versionNum, String describeContent, String downloadUrl) {}

    record Song(int id, String name) {}

    record Book(int id, String name, int favouriteId) {}

    record Salary(int id, int type, String typeName, double amount, String courseType, String studentNames,
                  String remark, String createTm) {}

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Random random = new Random();
    private List<Course> courses;
    private List<Version> versions;
    private Map<String, Campus> campuses;
    private List<String> bound;
    private String current, phone, password, headUrl;
    private Map<String, String> codes;
    private List<byte[]> heads;
    private List<Song> songs;
    private List<Book> books;
    private List<Salary> salaries;

    private TutorServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(CONTEXT, this::handle);
        routes();
        reset();
    }

    public static TutorServer start(int port) {
        try {
            TutorServer s = new TutorServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + CONTEXT;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String sentCode(String phone) {
        return codes.get(phone);
    }

    public synchronized void reset() {
        LocalDate today = LocalDate.now();
        String[] lessons = {"钢琴一对一", "小提琴基础", "乐理", "视唱练耳"};
        courses = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            LocalDate day = i < 5 ? today : today.plusDays(-10 + (i - 5) * 20 / 24);
            int status = day.isAfter(today) ? 1 : 1 + i % 3;
            courses.add(new Course(101 + i, STUDENTS[i % 5], lessons[i % 4], day + " " + LocalTime.of(8 + i % 6 * 2, 0),
                    status, STATUS[status], status == 1 ? null : day.format(CHECKIN_TM)));
        }
        String apk = baseUrl() + "files/apk/teacher-";
        versions = List.of(new Version(20200601, "1.0.0", "首个版本", apk + "1.0.0.apk"),
                new Version(20201120, "1.2.0", "新增工资明细，优化课程签到", apk + "1.2.0.apk"),
                new Version(20200915, "1.1.0", "新增收藏曲目与教材", apk + "1.1.0.apk"));
        campuses = new LinkedHashMap<>();
        String[] campusNames = {"徐汇校区", "静安校区", "浦东校区", "闵行校区", "杨浦校区"};
        for (int i = 0; i < campusNames.length; i++) {
            campuses.put("10000" + (i + 1), new Campus("10000" + (i + 1), campusNames[i]));
        }
        bound = new ArrayList<>(List.of("100001", "100002", "100003"));
        current = "100001";
        phone = "13800000000";
        password = "123456";
        headUrl = null;
        codes = new HashMap<>();
        heads = new ArrayList<>();
        songs = new ArrayList<>();
        for (int i = 1; i <= 23; i++) {
            songs.add(new Song(i, "练习曲 第" + i + "首"));
        }
        books = new ArrayList<>();
        for (int i = 1; i <= 14; i++) {
            books.add(new Book(200 + i, "钢琴基础教程 第" + i + "册", 60 + i));
        }
        int[] types = {7, 7, 1, 2, 3};
        String[] typeNames = {"单课工资", "单课工资", "奖金", "扣款", "补贴"};
        String[] remarks = {"课时费", "课时费", "全勤奖", "迟到扣款", "交通补贴"};
        double[] amounts = {150, 180, 200, -20, 80.5};
        salaries = new ArrayList<>();
        for (int m = 6, id = 1; m >= 0; m--) {
            LocalDate first = today.withDayOfMonth(1).minusMonths(m);
            for (int k = 0; k < types.length; k++, id++) {
                LocalDate d = first.plusDays(k * 6 + m % 3);
                boolean lesson = types[k] == 7;
                double amount = amounts[k] + (lesson ? 30 * (m % 3) : -10 * (m % 4));
                salaries.add(new Salary(id, types[k], typeNames[k], amount,
                        lesson ? (k == 0 ? "一对一" : "小组课") : null,
                        lesson ? STUDENTS[(m + k) % 5] + (k == 1 ? "、" + STUDENTS[(m + k + 1) % 5] : "") : null,
                        remarks[k], (d.isAfter(today) ? today : d) + "T" + LocalTime.of(9 + k * 2, 30) + ":00"));
            }
        }
    }

    private void routes() {
        routes.put("GET course/searchStudent", r -> {
            LocalDate from = date(r.get("startDate")), to = date(r.get("endDate"));
            String keyword = r.get("keyword"), type = r.get("type");
            return page(courses.stream()
                    .filter(c -> c.studentName().contains(keyword) || c.courseName().contains(keyword))
                    .filter(c -> type.isEmpty() || type.equals(String.valueOf(c.status())))
                    .filter(c -> from == null || !day(c.courseTm()).isBefore(from))
                    .filter(c -> to == null || !day(c.courseTm()).isAfter(to))
                    .sorted(Comparator.comparing(Course::courseTm).thenComparingInt(Course::id)).toList(), r);
        });
        routes.put("GET course/detail", this::course);
        routes.put("POST course/sign", r -> {
            Course c = course(r);
            check(c.status() == 1, 1, "该课程已签到");
            Course signed = new Course(c.id(), c.studentName(), c.courseName(), c.courseTm(), 2, STATUS[2],
                    LocalDate.now().format(CHECKIN_TM));
            courses.set(courses.indexOf(c), signed);
            return signed;
        });
        routes.put("GET common/appVersion", r -> page(versions.stream()
                .sorted(Comparator.comparingInt(Version::versionCode).reversed()).toList(), r));
        routes.put("GET teacher/info", r -> user());
        routes.put("GET teacher/checkCampusCode", r -> campus(r.get("code")));
        routes.put("POST teacher/bindCampus", r -> {
            check(!bound.contains(campus(r.get("campusCode")).campusCode()), 1, "已绑定该校区");
            bound.add(r.get("campusCode"));
            return "绑定成功";
        });
        routes.put("POST teacher/switchCampus", r -> {
            check(bound.contains(r.get("campusCode")), 1, "未绑定该校区");
            current = r.get("campusCode");
            return user();
        });
        routes.put("POST common/sendCode", r -> {
            check(r.get("phone").matches("1[3-9]\\d{9}"), 1, "手机号格式不正确");
            codes.put(r.get("phone"), String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000)));
            System.out.println("SMS to " + r.get("phone") + ": " + codes.get(r.get("phone")));
            return null;
        });
        routes.put("POST teacher/changePhone", r -> {
            check(r.get("code").equals(codes.get(r.get("phone"))), 1, "验证码错误");
            codes.remove(r.get("phone"));
            phone = r.get("phone");
            return null;
        });
        routes.put("POST teacher/changePwd", r -> {
            check(r.get("oldPwd").equals(password), 1, "原密码错误");
            password = r.get("newPwd");
            return null;
        });
        routes.put("POST teacher/uploadHead", r -> {
            byte[] image = r.files().get("file");
            check(image != null && image.length > 0, 1, "请选择图片");
            heads.add(image);
            headUrl = baseUrl() + "files/head/" + heads.size() + ".jpg";
            return map("url", headUrl);
        });
        routes.put("GET favourite/songs", r -> page(songs, r));
        routes.put("POST favourite/delSongs", r -> {
            List<String> ids = ids(r, "请选择要删除的曲目");
            songs.removeIf(s -> ids.contains(String.valueOf(s.id())));
            return null;
        });
        routes.put("GET favourite/books", r -> page(books, r));
        routes.put("POST favourite/delBooks", r -> {
            List<String> ids = ids(r, "请选择要删除的教材");
            books.removeIf(b -> ids.contains(String.valueOf(b.favouriteId())));
            return null;
        });
        routes.put("GET salary/month", r -> {
            LocalDate date = date(r.get("date"));
            check(date != null, 1, "日期格式错误");
            YearMonth month = YearMonth.from(date);
            List<Salary> list = salaries.stream().filter(s -> YearMonth.from(day(s.createTm())).equals(month))
                    .sorted(Comparator.comparing(Salary::createTm).reversed()).toList();
            double total = salaries.stream().filter(s -> !day(s.createTm()).isAfter(month.atEndOfMonth()))
                    .mapToDouble(Salary::amount).filter(a -> a >= 0).sum();
            return map("pagination", map("pageNo", 1, "totalPage", list.isEmpty() ? 0 : 1, "totalCount", list.size(),
                    "resultList", list), "teacherPayment",
                    map("monthIncome", money(list.stream().mapToDouble(Salary::amount).filter(a -> a >= 0).sum()),
                            "monthExpense", money(list.stream().mapToDouble(Salary::amount).filter(a -> a < 0).sum()),
                            "totalIncome", money(total)));
        });
    }

    private Course course(Req r) {
        return courses.stream().filter(c -> String.valueOf(c.id()).equals(r.get("id"))).findFirst()
                .orElseThrow(() -> new Fail(404, "课程不存在"));
    }

    private Campus campus(String code) {
        return Optional.ofNullable(campuses.get(code)).orElseThrow(() -> new Fail(1, "校区号不存在"));
    }

    private User user() {
        Campus c = campuses.get(current);
        return new User(TEACHER_ID, "周老师", phone, headUrl, c.campusName(), c.campusCode(),
                bound.stream().filter(code -> !code.equals(current)).map(campuses::get).toList());
    }

    private static List<String> ids(Req r, String emptyMsg) {
        check(!r.get("ids").isBlank(), 1, emptyMsg);
        return Arrays.stream(r.get("ids").split(",")).map(String::trim).toList();
    }

    private static void check(boolean ok, int code, String msg) {
        if (!ok) {
            throw new Fail(code, msg);
        }
    }

    private static Map<String, Object> page(List<?> all, Req r) {
        int no = Math.max(1, number(r.get("pageNo"), 1)), size = Math.max(1, number(r.get("pageSize"), 10));
        int from = (int) Math.min(all.size(), (long) (no - 1) * size);
        return map("pageNo", no, "totalPage", (all.size() + size - 1) / size, "totalCount", all.size(),
                "list", all.subList(from, Math.min(all.size(), from + size)));
    }

    private static int number(String s, int fallback) {
        return s.isBlank() ? fallback : Integer.parseInt(s.trim());
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static LocalDate date(String s) {
        try {
            return s.isEmpty() ? null : LocalDate.parse(s);
        } catch (DateTimeParseException e) {
            throw new Fail(1, "日期格式错误");
        }
    }

    private static LocalDate day(String time) {
        return LocalDate.parse(time.substring(0, 10));
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String key = ex.getRequestMethod() + " " + ex.getRequestURI().getPath().substring(CONTEXT.length());
            byte[] body = ex.getRequestBody().readAllBytes(), out;
            Matcher head = HEAD_FILE.matcher(key);
            synchronized (this) {
                int n = head.matches() ? Integer.parseInt(head.group(1)) : 0;
                out = head.matches() ? (n >= 1 && n <= heads.size() ? heads.get(n - 1) : null)
                        : routes.containsKey(key) ? reply(routes.get(key), ex, body) : null;
            }
            ex.getResponseHeaders().set("Content-Type", out == null ? "text/plain"
                    : head.matches() ? "image/jpeg" : "application/json;charset=UTF-8");
            ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
            if (out != null) {
                ex.getResponseBody().write(out);
            }
        }
    }

    private byte[] reply(Function<Req, Object> route, HttpExchange ex, byte[] body) {
        Map<String, Object> reply;
        try {
            Req r = parse(ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body);
            String token = r.p().get("token");
            check(token == null || token.equals(TOKEN) && r.get("uid").equals(String.valueOf(TEACHER_ID)), 401,
                    "登录已失效，请重新登录");
            reply = map("code", 0, "msg", "成功", "data", route.apply(r));
        } catch (Fail f) {
            reply = map("code", f.code, "msg", f.getMessage(), "data", null);
        } catch (IllegalArgumentException | IllegalStateException | JsonParseException e) {
            reply = map("code", 1, "msg", "参数格式错误", "data", null);
        }
        return GSON.toJson(reply).getBytes(UTF_8);
    }

    private static Req parse(String query, String contentType, byte[] body) {
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        form(query, p);
        String ct = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (ct.startsWith("application/json") && body.length > 0) {
            JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject().entrySet().stream()
                    .filter(e -> !e.getValue().isJsonNull())
                    .forEach(e -> p.put(e.getKey(), e.getValue().isJsonPrimitive()
                            ? e.getValue().getAsString() : e.getValue().toString()));
        } else if (ct.startsWith("multipart/form-data")) {
            multipart(contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"), body, p, files);
        } else {
            form(new String(body, UTF_8), p);
        }
        return new Req(p, files);
    }

    private static void form(String s, Map<String, String> p) {
        for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
    }

    private static void multipart(String boundary, byte[] body, Map<String, String> p, Map<String, byte[]> files) {
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            String headers = new String(part.substring(0, Math.max(0, split)).getBytes(ISO_8859_1), UTF_8);
            Matcher name = PART_NAME.matcher(headers);
            if (name.find() && part.endsWith("\r\n")) {
                byte[] content = part.substring(split + 4, part.length() - 2).getBytes(ISO_8859_1);
                if (headers.contains("filename=")) {
                    files.put(name.group(1), content);
                } else {
                    p.put(name.group(1), new String(content, UTF_8));
                }
            }
        }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8090).baseUrl());
    }
}
