package com.evrinex.util.awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FontTranslationsTest
{
    /** The servlet's default list: symbol fonts map their letters to the Unicode ones. */
    @Test
    public void symbolFontTextIsMovedByTheFontsOffset()
    {
        // The list alternates font name and offset, with offsets in hexadecimal.
        assertTrue(FontTranslations.initialize("Wingdings,0xF000,Symbol,0x0350,Carta S,0x0000"));
        // The lookup ignores case. 'a' (0x61) + 0x350 = 0x3B1, α, and 'B' (0x42) + 0x350 = 0x392.
        assertEquals("\u03b1\u0392", FontTranslations.translate("aB", FontTranslations.getTranslation("symbol")));
        assertEquals("\uf04a", FontTranslations.translate("J", FontTranslations.getTranslation("Wingdings")));
        // A font not in the list translates by 0.
        assertEquals(0, FontTranslations.getTranslation("Arial"));
        // TextObject takes a translation back by its negative
        assertEquals("a", FontTranslations.translate("\u03b1", -0x0350));

        // An odd count and a bad number both fail. Afterwards Symbol still has 0x0350.
        assertFalse(FontTranslations.initialize("Symbol,0x0350,Wingdings"));
        assertFalse(FontTranslations.initialize("Symbol,abc"));
        assertEquals(0x0350, FontTranslations.getTranslation("Symbol"));
    }
}
