/*
 * Read screen whose only override chooses the accessor fragment. It builds a
 * ReadCommonMailsAccessorFragment from the header's folder id and account name, and the rest of
 * the reading flow comes from the Hilt-generated base class.
 */
package ru.pelraro.ui;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.ReadCommonMailsAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@AndroidEntryPoint
@LogConfig(logTag = "CommonReadActivity", logLevel = Level.D)
public class CommonReadActivity extends Hilt_CommonReadActivity {

    @Override
    protected ReadMailsAccessorFragment createReadMailsAccessorFragment(HeaderInfo headerInfo) {
        return ReadCommonMailsAccessorFragment.newInstance(headerInfo.getFolderId(), headerInfo.getAccountName());
    }

}
