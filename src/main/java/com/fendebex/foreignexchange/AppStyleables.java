package com.fendebex.foreignexchange;

/**
 * Attribute sets the custom views pass to obtainStyledAttributes. The views read the TypedArray by
 * position, so each array lists its attributes in the order the view reads them; the attrs are
 * declared in that order in res/values/attrs.xml, which gives ascending ids, as
 * obtainStyledAttributes expects.
 */
public final class AppStyleables {

    private AppStyleables() {
    }

    public static final class Styleables {

        private Styleables() {
        }

        /** 0 text size (px), 1 text color (ColorStateList), 2 drawable padding. */
        public static final int[] BottomTabs = {
                R.attr.tabsTextSize,
                R.attr.tabsTextColor,
                R.attr.tabsDrawablePadding
        };

        /**
         * 0 header text, 1 header color, 2 show divider, 3 clear icon, 4 failed icon, 5 valid icon,
         * 6 focused line color, 7 error regex, 8 error message, 9 required message, 10 end weight,
         * 11 icon right margin, 12 normal line color.
         */
        public static final int[] MTextInputLayout = {
                R.attr.inputHeader,
                R.attr.inputHeaderColor,
                R.attr.inputShowDivider,
                R.attr.inputClearIcon,
                R.attr.inputFailedIcon,
                R.attr.inputValidIcon,
                R.attr.inputFocusedLineColor,
                R.attr.inputErrorRegex,
                R.attr.inputErrorMessage,
                R.attr.inputRequiredMessage,
                R.attr.inputEndWeight,
                R.attr.inputIconMarginRight,
                R.attr.inputNormalLineColor
        };

        /** 0 number field enabled, 1 minus icon, 2 plus icon, 3 custom text colors. */
        public static final int[] PlusMinusPicker = {
                R.attr.pickerEnabled,
                R.attr.pickerMinusIcon,
                R.attr.pickerPlusIcon,
                R.attr.pickerCustomColors
        };
    }
}
