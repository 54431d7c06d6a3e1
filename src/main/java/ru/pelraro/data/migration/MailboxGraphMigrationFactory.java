/*
 * Registers the mail database's upgrade steps for GraphMigrationFactory to chain. The versions
 * have gaps, for example from 28 to 30, after 43 until 68, and from 84 to 158. An upgrade from a
 * version on one side of a gap to a version beyond it finds no chain, so create throws.
 */
package ru.pelraro.data.migration;

import android.content.Context;

/**
 * The upgrade steps of the mail database that are known. A version that no chain of these steps
 * leads up from makes create throw, and the helper then rebuilds the database.
 */
public class MailboxGraphMigrationFactory extends GraphMigrationFactory {

    public MailboxGraphMigrationFactory(Context context) {
        super(context);
    }

    @Override
    protected void collectMigrations(MigrationsCollector collector) {
        // Each call adds one edge. The two numbers must match what the migration itself changes,
        // because create orders the chain by them alone. Steps built with getContext() receive the
        // context passed to this factory's constructor.
        collector.addMigration(new From27To28(), 27, 28);
        collector.addMigration(new From30To31(), 30, 31);
        collector.addMigration(new From31To32(getContext()), 31, 32);
        collector.addMigration(new From34To35(getContext()), 34, 35);
        collector.addMigration(new From35To36(getContext()), 35, 36);
        collector.addMigration(new From36To37(getContext()), 36, 37);
        collector.addMigration(new From38To39(getContext()), 38, 39);
        collector.addMigration(new From40To41(getContext()), 40, 41);
        collector.addMigration(new From41To42(getContext()), 41, 42);
        // Two steps leave 41: a target of 43 is reached by this direct step, and 41→42 ends the
        // chain when 42 is the target. Neither 42 nor 43 has a step onward.
        collector.addMigration(new From41To43(getContext()), 41, 43);
        collector.addMigration(new From68To69(getContext()), 68, 69);
        collector.addMigration(new From69To70(getContext()), 69, 70);
        collector.addMigration(new From70To71(getContext()), 70, 71);
        collector.addMigration(new From71To72(getContext()), 71, 72);
        collector.addMigration(new From72To73(getContext()), 72, 73);
        collector.addMigration(new From73To74(getContext()), 73, 74);
        collector.addMigration(new From74To75(getContext()), 74, 75);
        collector.addMigration(new From76To77(getContext()), 76, 77);
        collector.addMigration(new From78To79(getContext()), 78, 79);
        collector.addMigration(new From81To82(), 81, 82);
        collector.addMigration(new From83To84(), 83, 84);
        // From here a chain continues only where a step starts exactly at the previous step's end.
        // For example, 158→159→160 links up, but no step leaves 160.
        collector.addMigration(new From158To159(getContext()), 158, 159);
        collector.addMigration(new From159To160(getContext()), 159, 160);
        collector.addMigration(new From167To168(getContext()), 167, 168);
        collector.addMigration(new From171To172(), 171, 172);
        collector.addMigration(new From175To176(getContext()), 175, 176);
        collector.addMigration(new From177To178(getContext()), 177, 178);
        collector.addMigration(new From178To179(), 178, 179);
        collector.addMigration(new From181To182(getContext()), 181, 182);
        collector.addMigration(new From187To188(), 187, 188);
        collector.addMigration(new From190To191(), 190, 191);
        collector.addMigration(new From193To194(), 193, 194);
    }
}
