package com.qihoo.obfuscate;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds account-server GET URLs: https://account.service.example/api.php?parad=P&from=F. P is the
 * query (the params sorted by key, then sig) encrypted by CryptoUtils with "YOUR_KEY" and
 * encoded with CryptoUtils.encodeBase64; HttpRequester reads it back the same way. Null when
 * the digest fails.
 */
public final class RequestSigner {

    private RequestSigner() {
    }

    public static String sign(Map params, String appId) {
        return buildRequestUrl(params, appId, null, false);
    }

    /**
     * key signs the query and is sent as from unless from is given. With encryptResponse the
     * query asks for an encrypted answer ("&res_mode=1&", never first or last). sig is the MD5 of
     * the non-empty values in key order joined by '#', then '#' and key.
     */
    public static String buildRequestUrl(Map params, String key, String from, boolean encryptResponse) {
        StringBuilder query = new StringBuilder();
        StringBuilder signed = new StringBuilder();
        try {
            for (Iterator it = new TreeMap(params).entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
                if (value.length() > 0) {
                    signed.append(value).append('#');
                }
                query.append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8")).append('&');
            }
            if (encryptResponse) {
                query.append("res_mode=1&");
            }
            String sig = DigestUtil.digest(signed.append(key).toString());
            if (sig == null) {
                return null;
            }
            query.append("sig=").append(sig);
            String sender = URLEncoder.encode(from != null ? from : String.valueOf(key), "UTF-8");
            return "https://account.service.example/api.php?parad="
                    + CryptoUtils.encodeBase64(CryptoUtils.encrypt(query.toString(), "YOUR_KEY")) + "&from=" + sender;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
