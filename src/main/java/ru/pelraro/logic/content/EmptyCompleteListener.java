package ru.pelraro.logic.content;

/**
 * For a call whose completion needs no answer: the screen reloads on its own once the work is done.
 */
public class EmptyCompleteListener implements DataManager.OnCompleteListener {

    @Override
    public void onCompleted() {
    }
}
