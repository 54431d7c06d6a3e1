package ru.pelraro.data.cmd;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

/**
 * Turns an address line of a letter ("Name <a@example.com>, b@example.com") into one view model
 * per address, in the line's order. An address given with a name is full; none is muted yet (the
 * muted state is loaded from the database afterwards).
 */
public class LoadAddressViewModelsCmd extends Command<LoadAddressViewModelsCmd.Params, List<AddressViewModel>> {

    public LoadAddressViewModelsCmd(Params params) {
        super(params);
    }

    @Override
    protected List<AddressViewModel> onExecute(ExecutorSelector selector) {
        List<AddressViewModel> result = new ArrayList<>();
        String query = getParams().getQuery();
        if (TextUtils.isEmpty(query)) {
            return result;
        }
        for (Rfc822Token token : Rfc822Tokenizer.tokenize(query)) {
            if (!TextUtils.isEmpty(token.getAddress())) {
                result.add(new AddressViewModel(token.getName(), token.getAddress(), !TextUtils.isEmpty(token.getName()), false));
            }
        }
        return result;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("COMPUTATION");
    }

    public static class Params {
        private final String query;

        public Params(String query) {
            this.query = query;
        }

        public String getQuery() {
            return query;
        }
    }
}
