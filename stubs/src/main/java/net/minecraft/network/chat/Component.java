// Stand-in for Minecraft's Component (1.20.1)
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

/** A chat text: its contents followed by its siblings. */
public interface Component {
    /** getContents */
    ComponentContents m_214077_();

    /** getSiblings */
    List<Component> m_7360_();

    /** The whole text, translations resolved through the language. */
    default String getString() {
        StringBuilder text = new StringBuilder(m_214077_().resolve());
        for (Component sibling : m_7360_()) text.append(sibling.getString());
        return text.toString();
    }

    /** copy: same contents, a new sibling list holding the same siblings. */
    default MutableComponent m_6881_() {
        return new MutableComponent(m_214077_(), new ArrayList<>(m_7360_()));
    }

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(new LiteralContents(text));
    }

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(new TranslatableContents(key, new Object[0]));
    }

    /** translatable with arguments */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, args));
    }

    /** empty */
    static MutableComponent m_237119_() {
        return new MutableComponent(ComponentContents.EMPTY);
    }

    /** JSON form: {"text":...} or {"translate":...,"with":[...]}, siblings under "extra". */
    final class Serializer {
        private Serializer() {
        }

        public static String toJson(Component component) {
            return toJsonTree(component).toString();
        }

        public static MutableComponent fromJson(String json) {
            return json == null ? null : fromJsonTree(JsonParser.parseString(json));
        }

        public static JsonElement toJsonTree(Component component) {
            JsonObject json = new JsonObject();
            ComponentContents contents = component.m_214077_();
            if (contents instanceof TranslatableContents translatable) {
                json.addProperty("translate", translatable.m_237508_());
                if (translatable.getArgs().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object arg : translatable.getArgs()) {
                        // Numbers and booleans go out as JSON numbers and booleans here; Minecraft
                        // writes every argument that is not a component as a string from
                        // String.valueOf.
                        if (arg instanceof Component c) with.add(toJsonTree(c));
                        else if (arg instanceof Number n) with.add(n);
                        else if (arg instanceof Boolean b) with.add(b);
                        else with.add(String.valueOf(arg));
                    }
                    json.add("with", with);
                }
            } else {
                json.addProperty("text", contents.resolve());
            }
            if (!component.m_7360_().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component sibling : component.m_7360_()) extra.add(toJsonTree(sibling));
                json.add("extra", extra);
            }
            return json;
        }

        public static MutableComponent fromJsonTree(JsonElement json) {
            if (json.isJsonPrimitive()) return Component.m_237113_(json.getAsString());
            if (json.isJsonArray()) {
                MutableComponent result = null;
                for (JsonElement element : json.getAsJsonArray()) {
                    MutableComponent part = fromJsonTree(element);
                    if (result == null) result = part;
                    else result.m_7220_(part);
                }
                if (result == null) throw new JsonParseException("Empty component array");
                return result;
            }
            if (!json.isJsonObject()) throw new JsonParseException("Not a component: " + json);
            JsonObject object = json.getAsJsonObject();
            MutableComponent result;
            if (object.has("text")) {
                result = Component.m_237113_(object.get("text").getAsString());
            } else if (object.has("translate")) {
                List<Object> args = new ArrayList<>();
                if (object.has("with")) {
                    for (JsonElement arg : object.getAsJsonArray("with")) args.add(argument(arg));
                }
                result = Component.m_237110_(object.get("translate").getAsString(), args.toArray());
            } else {
                // Keybind, score, selector and nbt objects fail here, while Minecraft parses them;
                // style keys such as color are also dropped here, where Minecraft applies them.
                throw new JsonParseException("Don't know how to turn " + json + " into a Component");
            }
            if (object.has("extra")) {
                for (JsonElement sibling : object.getAsJsonArray("extra")) result.m_7220_(fromJsonTree(sibling));
            }
            return result;
        }

        /**
         * This turns primitive arguments into Boolean, Integer, Long or Double; Minecraft parses
         * each argument as a component and unwraps plain literal ones to their text, so it never
         * yields numbers or booleans.
         */
        private static Object argument(JsonElement arg) {
            if (arg.isJsonPrimitive()) {
                JsonPrimitive p = arg.getAsJsonPrimitive();
                if (p.isBoolean()) return p.getAsBoolean();
                if (p.isNumber()) {
                    String text = p.getAsString();
                    if (text.matches("-?\\d{1,18}")) {
                        long value = Long.parseLong(text);
                        return value == (int) value ? (Object) (int) value : (Object) value;
                    }
                    return p.getAsDouble();
                }
                return p.getAsString();
            }
            return fromJsonTree(arg);
        }
    }
}
