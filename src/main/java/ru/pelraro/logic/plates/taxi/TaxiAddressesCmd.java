package ru.pelraro.logic.plates.taxi;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

import ru.pelraro.data.cmd.database.taxi.Address;
import ru.pelraro.logic.content.MetaTaxi;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.InstallationChecker;

/**
 * Finds how each configured taxi app (package name, with whether its configuration has a deep
 * link, in configuration order) can take the ride of a letter's taxi meta: an installed app with a
 * deep link opens at once; otherwise the market page opens when the market is installed, else
 * nothing can. The answer, always successful, carries the letter's address and the apps.
 */
public class TaxiAddressesCmd extends Command<LinkedHashMap<String, Boolean>, CommandStatus<?>> {

    private final Context context;
    private final String account;
    private final String msgId;
    private final MetaTaxi metaTaxi;

    public TaxiAddressesCmd(Context context, LinkedHashMap<String, Boolean> packages, String account, String msgId,
                            MetaTaxi metaTaxi) {
        super(packages);
        this.context = context;
        this.account = account;
        this.msgId = msgId;
        this.metaTaxi = metaTaxi;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        boolean marketInstalled = InstallationChecker.isMarketInstalled(context);
        Map<String, AppAccessibility> apps = new LinkedHashMap<>();
        for (Map.Entry<String, Boolean> app : getParams().entrySet()) {
            if (Boolean.TRUE.equals(app.getValue()) && isInstalled(app.getKey())) {
                apps.put(app.getKey(), AppAccessibility.APP_INSTALLED);
            } else {
                apps.put(app.getKey(), marketInstalled ? AppAccessibility.GO_TO_MARKET : AppAccessibility.NO_PLAY_MARKET);
            }
        }
        return new CommandStatus.OK<>(new Result(true, new Address(account, msgId, metaTaxi.getReadableAddress()), apps));
    }

    private boolean isInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("IPC");
    }
}
