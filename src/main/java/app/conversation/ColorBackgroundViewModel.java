/*
 * Builds the item lists for three colour pages: solid colours, gradients and text colours. Each
 * list starts with a SelectColorSettingItem, followed by one item per hex string in the matching
 * ColorPalettes array. The parsed (string, ColorDrawable) pairs are cached in static ColorPalettes
 * fields on the first call, so every instance reuses them. Each cached pair is mapped to a
 * BubbleColorSettingItem that carries a one-element name array.
 */
package app.conversation;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kotlin.Pair;

import app.palette.ColorPalettes;

import app.background.ConversationBgSettingsAdapter.ColorSettingItem;
import app.background.ConversationBgSettingsAdapter.SelectColorSettingItem;

public final class ColorBackgroundViewModel extends ViewModel {
    public List<ColorSettingItem> getSolidColorItems() {
        List<ColorSettingItem> list = new ArrayList<>();

        list.add(new SelectColorSettingItem());
        // The cache is filled only while it is null, so later calls skip parsing; Color.parseColor
        // throws IllegalArgumentException for a string it cannot parse.
        if (ColorPalettes.solidColorItems == null) {
            ColorPalettes.solidColorItems = new ArrayList<>();
            for (String color : ColorPalettes.SOLID_COLORS) {
                int colorInt = Color.parseColor(color);
                ColorDrawable colorDrawable = new ColorDrawable(colorInt);
                ColorPalettes.solidColorItems.add(new Pair(color, colorDrawable));
            }
        }
        // The cast is needed because the mapper is a raw Function; each pair becomes one item
        // after the selector entry at position 0.
        list.addAll((List<ColorSettingItem>) ColorPalettes.solidColorItems.stream().map(ColorPairMapper.PAIR_MAPPER).collect(Collectors.toList()));
        return list;
    }

    public List<ColorSettingItem> getGradientItems() {
        List<ColorSettingItem> list = new ArrayList<>();

        list.add(new SelectColorSettingItem());
        if (ColorPalettes.gradientColorItems == null) {
            ColorPalettes.gradientColorItems = new ArrayList<>();
            // Gradient strings are also parsed as single colours and wrapped in a plain
            // ColorDrawable.
            for (String color : ColorPalettes.GRADIENT_COLORS) {
                int colorInt = Color.parseColor(color);
                ColorDrawable colorDrawable = new ColorDrawable(colorInt);
                ColorPalettes.gradientColorItems.add(new Pair(color, colorDrawable));
            }
        }
        // PhoneNumberMapper.PAIR_MAPPER has kind 0, which builds the same BubbleColorSettingItem
        // as ColorPairMapper.
        list.addAll((List<ColorSettingItem>) ColorPalettes.gradientColorItems.stream().map(PhoneNumberMapper.PAIR_MAPPER).collect(Collectors.toList()));
        return list;
    }

    public List<ColorSettingItem> getTextColorItems() {
        List<ColorSettingItem> list = new ArrayList<>();

        // Position 0 is the custom-colour entry, as on the other colour pages.
        list.add(new SelectColorSettingItem());
        // Parsed once into the shared static cache, like the other two palettes.
        if (ColorPalettes.textColorItems == null) {
            ColorPalettes.textColorItems = new ArrayList<>();
            for (String color : ColorPalettes.TEXT_COLORS) {
                ColorPalettes.textColorItems.add(new Pair(color, new ColorDrawable(Color.parseColor(color))));
            }
        }
        list.addAll((List<ColorSettingItem>) ColorPalettes.textColorItems.stream().map(ColorPairMapper.PAIR_MAPPER).collect(Collectors.toList()));
        return list;
    }
}
