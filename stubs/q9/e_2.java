// Stand-in for Gson under its obfuscated name: hands on to the served com.google.gson.Gson.
package q9;

import java.lang.reflect.Type;

public final class e_2 {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public <T> T h(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String p(Object src) {
        return gson.toJson(src);
    }
}
