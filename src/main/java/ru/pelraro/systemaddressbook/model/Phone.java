/*
 * Holds one phone number with its type and compares numbers by their digits and plus signs only,
 * so formatting differences do not make two phones differ.
 */
package ru.pelraro.systemaddressbook.model;

import androidx.annotation.NonNull;

public class Phone {
    private final String normalizedNumber;
    private final String number;
    private final int type;

    public Phone(int type, @NonNull String number) {
        this.type = type;
        this.number = number;
        // Strips everything but digits and "+", so "+1 (555) 010-0000" becomes "+15550100000". A
        // null number throws here.
        this.normalizedNumber = number.replaceAll("[^+0-9]", "");
    }

    @NonNull
    public String getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Phone phone = (Phone) o;

        // Equality needs the same type and the same normalized number; hashCode combines the same
        // two fields, so the two stay consistent.
        if (type != phone.type) return false;
        return normalizedNumber.equals(phone.normalizedNumber);
    }

    @Override
    public int hashCode() {
        int result = type;
        result = 31 * result + normalizedNumber.hashCode();
        return result;
    }
}
