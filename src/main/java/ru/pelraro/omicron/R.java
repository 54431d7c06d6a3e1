package ru.pelraro.omicron;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}
    }

    public static final class bool {
        private bool() {}
    }

    public static final class color {
        private color() {}
    }

    public static final class dimen {
        private dimen() {}
    }

    public static final class drawable {
        private drawable() {}
    }

    public static final class id {
        private id() {}
    }

    public static final class integer {
        private integer() {}
    }

    public static final class layout {
        private layout() {}
    }

    public static final class string {
        private string() {}
    }

    public static final class style {
        private style() {}
    }

    public static final class styleable {
        public static final int[] first = { 0x7f040030, 0x7f040031, 0x7f040032 };
        public static final int[] second = { 0x7f040258, 0x7f040259, 0x7f04025a, 0x7f04025b, 0x7f04025c,
            0x7f04025d, 0x7f04025e };
        public static final int[] third = { 0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570,
            0x7f040256, 0x7f04025f, 0x7f040260, 0x7f040261, 0x7f040644 };

        private styleable() {}
    }
}
