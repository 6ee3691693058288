// Stand-in for the TextDrawable library's ColorGenerator: only the members this app calls.
package com.amulyakhare.textdrawable.util;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Picks colours for letter tiles from a fixed list.
 */
public class ColorGenerator {

    /** A few Material Design colours. */
    public static final ColorGenerator MATERIAL = new ColorGenerator(Arrays.asList(
            0xFFF44336, // red
            0xFFE91E63, // pink
            0xFF9C27B0, // purple
            0xFF3F51B5, // indigo
            0xFF2196F3, // blue
            0xFF009688, // teal
            0xFF4CAF50, // green
            0xFFFF9800, // orange
            0xFF795548, // brown
            0xFF607D8B  // blue grey
    ));

    private final List<Integer> colors;
    private final Random random = new Random();

    private ColorGenerator(List<Integer> colors) {
        this.colors = colors;
    }

    public int getRandomColor() {
        return colors.get(random.nextInt(colors.size()));
    }
}
