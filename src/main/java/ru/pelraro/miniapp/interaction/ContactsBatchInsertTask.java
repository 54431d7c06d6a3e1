/*
 * RxJava consumer for the success path: it casts each item to ResolvingResult and passes it, with
 * the stored callback, to VkMiniappInteractor.notifySuccess.
 */
package ru.pelraro.miniapp.interaction;

import com.vk.superapp.api.dto.app.ResolvingResult;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class ContactsBatchInsertTask implements Consumer {
    public final Function1 callback;


    public ContactsBatchInsertTask(Function1 function1) {
        callback = function1;
    }


    @Override
    public final void accept(Object o) {
        VkMiniappInteractor.notifySuccess(callback, (ResolvingResult) o);
    }
}
