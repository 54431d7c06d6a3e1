package ru.pelraro.logic.content;

import java.util.List;

/**
 * Hears what a database merge of stored references does: a reference changed or merged at a
 * place in the merged chunk, references added, the merge over.
 */
public interface DbMergeListener<T> {

    void onReferenceChanged(T element, T original, int sessionId);

    void onReferenceMerged(T element, int sessionId);

    void onMergeFinished();

    void onElementsAdded(List<T> newElements);
}
