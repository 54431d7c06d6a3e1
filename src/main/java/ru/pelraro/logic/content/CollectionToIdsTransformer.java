package ru.pelraro.logic.content;

import org.apache.commons.collections4.Transformer;

import ru.pelraro.data.entities.Identifier;

/**
 * Turns each entity of a collection into its id (CollectionUtils.collect).
 */
public class CollectionToIdsTransformer<ID extends Comparable> implements Transformer<Identifier<ID>, ID> {

    @Override
    public ID transform(Identifier<ID> input) {
        return input.getId();
    }
}
