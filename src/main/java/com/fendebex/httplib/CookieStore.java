package com.fendebex.httplib;

import com.android.volley.toolbox.HttpHeaderParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The session cookies: taken from each reply's Set-Cookie header (GsonRequest), sent back in the
 * Cookie header (getCookieHeader) and handed to WebViews (getCookies). Kept in the file "cookies"
 * under the cache dir, so a session outlives the process.
 */
public class CookieStore {

    private static final CookieStore instance = new CookieStore();

    /** One stored cookie: its Set-Cookie text and when it expires (Long.MAX_VALUE: never). */
    private static class Cookie {
        final String name;
        final String value;
        final String setCookie;
        final long expiresAt;

        Cookie(String name, String value, String setCookie, long expiresAt) {
            this.name = name;
            this.value = value;
            this.setCookie = setCookie;
            this.expiresAt = expiresAt;
        }
    }

    private final Map<String, Cookie> cookies = new LinkedHashMap<>();
    private File file;

    public static CookieStore getInstance() {
        return instance;
    }

    /** Keeps the cookies under dir from now on, after loading the ones kept there before. */
    public synchronized void setCacheDir(File dir) {
        file = new File(dir, "cookies");
        if (!file.exists()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int tab = line.indexOf('\t');
                if (tab > 0) {
                    add(line.substring(tab + 1), Long.parseLong(line.substring(0, tab)));
                }
            }
        } catch (IOException | NumberFormatException e) {
            // an unreadable file starts an empty store
        }
    }

    /** "name=value; name2=value2" for the Cookie header, "" when there is none. */
    public synchronized String getCookieHeader() {
        StringBuilder header = new StringBuilder();
        for (Cookie cookie : live().values()) {
            if (header.length() > 0) {
                header.append("; ");
            }
            header.append(cookie.name).append('=').append(cookie.value);
        }
        return header.toString();
    }

    /** The full Set-Cookie texts, one a line, for CookieManager.setCookie. */
    public synchronized String getCookies() {
        StringBuilder lines = new StringBuilder();
        for (Cookie cookie : live().values()) {
            if (lines.length() > 0) {
                lines.append('\n');
            }
            lines.append(cookie.setCookie);
        }
        return lines.toString();
    }

    /** Takes the Set-Cookie header of a reply; a cookie that is already expired removes its name. */
    synchronized void saveCookies(Map<String, String> headers) {
        String setCookie = headers == null ? null : headers.get("Set-Cookie");
        if (setCookie == null) {
            return;
        }
        add(setCookie, expiry(setCookie));
        save();
    }

    private void add(String setCookie, long expiresAt) {
        String pair = setCookie.split(";", 2)[0];
        int equals = pair.indexOf('=');
        if (equals <= 0) {
            return;
        }
        String name = pair.substring(0, equals).trim();
        cookies.remove(name);
        if (expiresAt > System.currentTimeMillis()) {
            cookies.put(name, new Cookie(name, pair.substring(equals + 1).trim(), setCookie.trim(), expiresAt));
        }
    }

    private static long expiry(String setCookie) {
        long expiresAt = Long.MAX_VALUE;
        String[] attributes = setCookie.split(";");
        for (int i = 1; i < attributes.length; i++) {
            String[] attribute = attributes[i].trim().split("=", 2);
            if (attribute.length < 2) {
                continue;
            }
            try {
                if (attribute[0].equalsIgnoreCase("Max-Age")) {
                    // Max-Age wins over Expires
                    return System.currentTimeMillis() + Long.parseLong(attribute[1].trim()) * 1000;
                } else if (attribute[0].equalsIgnoreCase("Expires")) {
                    long date = HttpHeaderParser.parseDateAsEpoch(attribute[1].trim());
                    if (date > 0) {
                        expiresAt = date;
                    }
                }
            } catch (NumberFormatException e) {
                // an unreadable attribute is ignored
            }
        }
        return expiresAt;
    }

    private Map<String, Cookie> live() {
        long now = System.currentTimeMillis();
        Iterator<Cookie> iterator = cookies.values().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().expiresAt <= now) {
                iterator.remove();
            }
        }
        return cookies;
    }

    private void save() {
        if (file == null) {
            return;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            for (Cookie cookie : live().values()) {
                writer.write(cookie.expiresAt + "\t" + cookie.setCookie + "\n");
            }
        } catch (IOException e) {
            // the cookies stay in memory for this process
        }
    }
}
