package ru.pelraro.logic.experiment;

/**
 * Accepts only when the configured flavour string equals "my_com"; any other value, including
 * null, is rejected.
 */
class FlavourFilter implements Filter {

    private final String flavour;
    public FlavourFilter(String flavour) {
        this.flavour = flavour;
    }

    @Override
    public boolean accept() {
        return "my_com".equals(flavour);
    }
}
