package ru.pelraro.util.log;

public final class R {
    private R() {
    }

    public static final class attr {

        public static final int closedSlideVisibilityOffset = 2130968847;

        public static final int drawShadowForFirstSlide = 2130969017;

        public static final int drawShadowForLastSlide = 2130969018;

        public static final int lastSlideTransition = 2130969321;

        public static final int leftOverScrollInFling = 2130969406;

        public static final int multipleClosedSlideVisibilityOffset = 2130969685;

        public static final int rightOverScrollInFling = 2130969822;

        public static final int shadow = 2130969866;

        public static final int shadowRight = 2130969867;

        public static final int touchExtension = 2130970158;

        private attr() {}
    }

    public static final class id {
        public static final int slide_stack_view_info = 2131364052;

        private id() {}
    }

    public static final class styleable {
        public static final int[] SlideStackView = {
                2130968847, 2130969017, 2130969018, 2130969321,
                2130969406, 2130969685, 2130969822, 2130969866,
                2130969867, 2130970158
        };

        public static final int SlideStackView_closedSlideVisibilityOffset = 0;

        public static final int SlideStackView_drawShadowForFirstSlide = 1;

        public static final int SlideStackView_drawShadowForLastSlide = 2;

        public static final int SlideStackView_lastSlideTransition = 3;

        public static final int SlideStackView_leftOverScrollInFling = 4;

        public static final int SlideStackView_multipleClosedSlideVisibilityOffset = 5;

        public static final int SlideStackView_rightOverScrollInFling = 6;

        public static final int SlideStackView_shadow = 7;

        public static final int SlideStackView_shadowRight = 8;

        public static final int SlideStackView_touchExtension = 9;

        private styleable() {}
    }
}
