package ru.pelraro.util.asserter;

/**
 * A description that is one fixed line of text.
 */
public class ConstantDescription implements Asserter.Description {

    private final String text;

    public ConstantDescription(String text) {
        this.text = text;
    }

    @Override
    public void describe(Visitor visitor) {
        visitor.addLine(text);
    }
}
