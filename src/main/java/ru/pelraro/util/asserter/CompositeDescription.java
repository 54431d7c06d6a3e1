package ru.pelraro.util.asserter;

/**
 * Several descriptions, described one after another in the given order.
 */
public class CompositeDescription implements Asserter.Description {

    private final Asserter.Description[] descriptions;

    public CompositeDescription(Asserter.Description... descriptions) {
        this.descriptions = descriptions;
    }

    @Override
    public void describe(Visitor visitor) {
        for (Asserter.Description description : descriptions) {
            description.describe(visitor);
        }
    }
}
