// Stand-in for Minecraft's Text (intermediary class_2561): literal, empty and translatable texts, and Text.Serialization.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.Message;

public interface class_2561 extends Message {
    /** literal */
    static class_5250 method_43470(String text) {
        return new class_5250(text, false);
    }

    /** empty */
    static class_5250 method_43473() {
        return method_43470("");
    }

    /** translatable */
    static class_5250 method_43471(String key) {
        return new class_5250(key, true);
    }

    /** Text.Serialization */
    final class class_2562 {
        /** fromJson: the JSON text format Adventure writes (a string, or an object with text/translate and extra) into Text. */
        public static class_5250 method_10877(String json, class_7225.class_7874 registries) {
            return json == null ? null : fromJson(JsonParser.parseString(json));
        }

        private static class_5250 fromJson(JsonElement element) {
            if (element.isJsonPrimitive()) return method_43470(element.getAsString());
            JsonObject object = element.getAsJsonObject();
            class_5250 text = object.has("translate") ? method_43471(object.get("translate").getAsString())
                    : method_43470(object.has("text") ? object.get("text").getAsString() : "");
            if (object.has("extra")) {
                object.getAsJsonArray("extra").forEach(sibling -> text.method_10852(fromJson(sibling)));
            }
            return text;
        }
    }
}
