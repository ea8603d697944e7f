// Stand-in for the account server account.service.example (api.php?parad=...&from=...), the calls of the
// register and find-password screens: CommonAccount.register, CommonAccount.checkAccount (is a name taken),
// CommonAccount.getCaptcha and CommonAccount.findPwdCheckAccount. A plain sign-in: accounts live in memory;
// a name it registered is taken (1037); after a failed register from a device (mid) it asks for a captcha
// (5010) and checks the code it issued (5011). Control: /__stub/account/captcha gives the code of the latest
// captcha; /__stub/account/add?account=NAME registers a name as if through the screen.
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

public final class AccountEndpoints implements StubServer.Endpoints {
    private static final String EMAIL = "^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$";
    /** 3x5 dot pictures of the digits 0-9, row by row. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111",
            "111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001001001001",
            "111101111101111", "111101111001111"};

    /** An account by its lower-case name and by its lower-case login e-mail: {qid, username, loginemail}. */
    private final Map<String, String[]> accounts = new HashMap<>();
    private final Set<String> failedMids = new HashSet<>();
    /** Captcha token (sc) -> code. */
    private final Map<String, String> captchas = new HashMap<>();
    private String lastCode;
    private final SecureRandom random = new SecureRandom();
    private long nextQid = 100000001L;

    @Override
    public boolean handle(StubServer.Call c) throws IOException {
        if (c.host.equals("__stub") && c.path.startsWith("/account/")) {
            if (c.path.equals("/account/captcha")) {
                c.reply(String.valueOf(lastCode));
            } else if (c.path.equals("/account/add")) {
                c.reply(register(c.param("account"))[0]);
            } else {
                return false;
            }
            return true;
        }
        if (!c.is("account.service.example", "/api.php") || c.param("parad") == null) {
            return false;
        }
        Map<String, String> q = query(c.param("parad"));
        String method = q.get("method");
        String account = q.getOrDefault("account", "");
        if ("CommonAccount.register".equals(method)) {
            String mid = q.getOrDefault("mid", "");
            String sc = q.get("sc");
            String uc = q.get("uc");
            if (failedMids.contains(mid) && (sc == null || uc == null)) {
                c.reply(Json.obj("errno", 5010, "errmsg", "请输入验证码"));
            } else if (failedMids.contains(mid) && !uc.equalsIgnoreCase(String.valueOf(captchas.remove(sc)))) {
                c.reply(Json.obj("errno", 5011, "errmsg", "验证码错误"));
            } else if (find(account) != null) {
                failedMids.add(mid);
                c.reply(Json.obj("errno", 1037, "errmsg", "账号已被注册"));
            } else {
                failedMids.remove(mid);
                String[] a = register(account);
                c.reply(Json.obj("errno", 0, "errmsg", "注册成功",
                        "data", Json.obj("qid", a[0], "username", a[1], "loginemail", a[2])));
            }
        } else if ("CommonAccount.checkAccount".equals(method)) {
            boolean taken = find(account) != null;
            c.reply(Json.obj("errno", taken ? 1037 : 0, "errmsg", taken ? "账号已被注册" : "账号可以注册"));
        } else if ("CommonAccount.getCaptcha".equals(method)) {
            String sc = Long.toHexString(random.nextLong());
            String code = String.format("%04d", random.nextInt(10000));
            captchas.put(sc, code);
            lastCode = code;
            c.reply(Json.obj("errno", 0, "errmsg", "", "data", Json.obj("sc", sc, "image", png(code))));
        } else if ("CommonAccount.findPwdCheckAccount".equals(method)) {
            String[] a = find(account);
            c.reply(a == null ? Json.obj("errno", 1036, "errmsg", "账号不存在")
                    : Json.obj("errno", 0, "errmsg", "", "data", Json.obj("username", a[1])));
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void reset() {
        accounts.clear();
        failedMids.clear();
        captchas.clear();
        lastCode = null;
    }

    private String[] find(String account) {
        return accounts.get(account.toLowerCase());
    }

    /** An e-mail account gets a generated user name ("360U" + qid). */
    private String[] register(String account) {
        String qid = String.valueOf(nextQid++);
        boolean email = account.matches(EMAIL);
        String[] a = {qid, email ? "360U" + qid : account, email ? account : ""};
        accounts.put(a[1].toLowerCase(), a);
        if (email) {
            accounts.put(account.toLowerCase(), a);
        }
        return a;
    }

    /**
     * The parameters of an account call: parad is URL-safe Base64 of the query encrypted by the client's
     * CryptoUtils with "YOUR_KEY"; sig is not checked.
     */
    public static Map<String, String> query(String parad) {
        return StubServer.form(StubCrypto.aes(Cipher.DECRYPT_MODE,
                new String(Base64.getUrlDecoder().decode(parad), StandardCharsets.UTF_8), "YOUR_KEY"));
    }

    /** The code drawn as dots (3x5 digits, 6 px a dot) on white, PNG in Base64. */
    private static String png(String code) throws IOException {
        BufferedImage image = new BufferedImage(12 + code.length() * 24, 42, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0xffffff);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            String dots = DIGITS[code.charAt(i) - '0'];
            for (int d = 0; d < 15; d++) {
                if (dots.charAt(d) == '1') {
                    for (int p = 0; p < 36; p++) {
                        image.setRGB(6 + i * 24 + (d % 3) * 6 + p % 6, 6 + (d / 3) * 6 + p / 6, 0x1f5080);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
