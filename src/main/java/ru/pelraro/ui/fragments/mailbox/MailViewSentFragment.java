/*
 * Mail view header for sent mail, where the recipients fill the slot the base fragment gives to
 * the sender. It supplies its own header and hidden-block layouts and fills TO where the base
 * shows FROM. When the recipient field is empty, it shows a label from a string resource, and it
 * places the TO entry in the toolbar view. initAddressBlocks builds the to and cc blocks, then
 * fills from and cc and hides the cc divider and the anchor view when the matching field is empty.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "MailViewSentFragment", logLevel = Level.D)
public class MailViewSentFragment extends MailViewFragment {

    /**
     * Inflated with no parent, so the layout root's layout params are not applied; each call
     * returns a new view.
     */
    private View createEmptyToLabel(int stringId) {
        View emptyToLabel = LayoutInflater.from(getActivity()).inflate(R.layout.mailview_header_to_label, null);
        ((TextView) emptyToLabel.findViewById(R.id.label)).setText(stringId);
        return emptyToLabel;
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.mailview_header_from_to_sent;
    }

    @Override
    protected void showFromField(HeaderInfo mailInfo) {
        // The from slot of this header is filled with the recipients.
        setLetterViewField(LetterViewType.TO, mailInfo.getTo());
    }

    @Override
    protected int getHiddenBlockLayoutId() {
        return R.layout.hidden_block_from_to_sent;
    }

    @Nullable
    @Override
    protected View getViewForType(@NonNull LetterViewType type) {
        // Only the TO type gets the empty label, and only when header info exists and its
        // recipient is null or empty; a null header info falls through to the base view.
        if (type.equals(LetterViewType.TO) && getHeaderInfo() != null
                && TextUtils.isEmpty(getHeaderInfo().getTo())) {
            return createEmptyToLabel(R.string.to_is_empty);
        } else {
            return super.getViewForType(type);
        }
    }

    @Nullable
    @Override
    protected View getPlateViewForType(@NonNull LetterViewType type) {
        // Only TO has a plate, the toolbar view; every other type returns null.
        if (type.equals(LetterViewType.TO)) {
            return getToolbarView();
        } else {
            return null;
        }
    }

    @Override
    protected boolean toggleNavigationPanel(boolean wrapMode) {
        // Only when the parent handled the change does the header expand or collapse, opposite to
        // wrap mode: expanded is the header's activated state, which its drawables follow.
        if (super.toggleNavigationPanel(wrapMode)) {
            getHeaderView().setActivated(!wrapMode);
            getHeaderView().invalidate();
            return true;
        } else return false;
    }

    @Override
    protected void initAddressBlocks() {
        // These blocks are built before header info is checked, so they exist even when it is
        // null.
        initToAddrBlock();
        initCcAddrBlock();
        if (getHeaderInfo() != null) {
            setLetterViewField(LetterViewType.FROM, getHeaderInfo().getFrom());
            setLetterViewField(LetterViewType.CC, getHeaderInfo().getCc());
            initCcAddrBlockDivider();
            // Hidden for a null or empty cc, so no divider shows for an absent cc block.
            getCcAddrBlockDivider().setVisibility(TextUtils.isEmpty(getHeaderInfo().getCc()) ? View.GONE : View.VISIBLE);
            initToAddrTopDivider();
            getAnchorView().setVisibility(TextUtils.isEmpty(getHeaderInfo().getTo()) ? View.GONE : View.VISIBLE);
        }
    }
}
