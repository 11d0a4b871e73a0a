// Stand-in for Minecraft's MutableText (intermediary class_5250): a text with its siblings; styles are not kept,
// as the console shows plain text.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_5250 implements class_2561 {
    /** The language table translatable texts read; the host loads the mod's en_us.json into it. */
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String content;
    private final boolean translatable;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String content, boolean translatable) {
        this.content = content;
        this.translatable = translatable;
    }

    /** formatted */
    public class_5250 method_27692(class_124 formatting) {
        return this;
    }

    /** formatted */
    public class_5250 method_27695(class_124... formattings) {
        return this;
    }

    /** append */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(translatable ? LANGUAGE.getOrDefault(content, content) : content);
        siblings.forEach(sibling -> builder.append(sibling.getString()));
        return builder.toString();
    }
}
