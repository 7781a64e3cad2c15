// Stand-in for Minecraft's TranslatableContents (1.20.1)
package net.minecraft.network.chat.contents;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

/** A translation key and its arguments; %s and %N$s take arguments, %% is a percent sign. */
public class TranslatableContents implements ComponentContents {
    private final String key;
    private final Object[] args;

    /**
     * No fallback string is taken here, unlike the game's TranslatableContents, whose constructor
     * also accepts a fallback that is shown when the language lacks the key.
     */
    public TranslatableContents(String key, Object[] args) {
        this.key = key;
        this.args = args == null ? new Object[0] : args;
    }

    /** getKey */
    public String m_237508_() { return key; }
    public Object[] getArgs() { return args; }

    @Override
    public String resolve() {
        String template = Language.getInstance().getOrDefault(key);
        String formatted = format(template);
        return formatted != null ? formatted : template;
    }

    /** The template with the arguments put in, or null when it does not fit them. */
    private String format(String template) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < template.length(); i++) {
            char c = template.charAt(i);
            if (c != '%') {
                out.append(c);
                continue;
            }
            if (i + 1 >= template.length()) return null;
            char d = template.charAt(i + 1);
            if (d == '%') {
                out.append('%');
                i++;
            } else if (d == 's') {
                if (next >= args.length) return null;
                out.append(text(args[next++]));
                i++;
            } else {
                int j = i + 1;
                while (j < template.length() && Character.isDigit(template.charAt(j))) j++;
                if (j == i + 1 || j + 1 >= template.length() || template.charAt(j) != '$' || template.charAt(j + 1) != 's') return null;
                int index = Integer.parseInt(template.substring(i + 1, j)) - 1;
                if (index < 0 || index >= args.length) return null;
                out.append(text(args[index]));
                i = j + 1;
            }
        }
        return out.toString();
    }

    private static String text(Object arg) {
        return arg instanceof Component component ? component.getString() : String.valueOf(arg);
    }
}
