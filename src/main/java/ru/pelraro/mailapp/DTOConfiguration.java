package ru.pelraro.mailapp;

import java.util.List;
import java.util.Map;

/**
 * Contract for the app's configuration model. Implementations are not shown, so only the
 * signatures here are binding. Wrapper return types (Boolean, Integer, Long) can be null. Callers
 * must handle null before unboxing, or they risk a NullPointerException.
 */
public interface DTOConfiguration {
    /**
     * The returned map's keys and values are plain strings. An empty map is a legal return, so
     * callers should not assume any particular key is present.
     */
    Map<String, String> a();

    boolean b();

    String c();

    boolean d();

    boolean e();

    boolean f();

    String g();

    /**
     * Entry point to the nested setting groups. Every group below is reached through this object
     * or through one of its getters.
     */
    Config getConfig();

    boolean h();

    String n();

    /**
     * Flat container for scalar settings and nested setting groups. A member returning a primitive
     * always yields a value. A member returning a wrapper type may yield null, which lets a caller
     * tell an absent value apart from false or zero.
     */
    interface Config {
        /**
         * Boxed Boolean: three states (true, false, null). Do not write "if (A())" without a null
         * check, because auto-unboxing a null throws.
         */
        Boolean A();

        Boolean A0();

        boolean A1();

        /**
         * Boxed Integer: may be null, so unbox only after checking.
         */
        Integer A2();

        NewActionsDrawer getNewActionsDrawer();

        MailsListView getMailsListView();

        boolean A5();

        boolean A6();

        String A7();

        String B();

        String B0();

        boolean B1();

        boolean B2();

        boolean B3();

        boolean B4();

        boolean B5();

        boolean B6();

        boolean B7();

        Boolean C();

        PaymentCenterSettings getPaymentCenterSettings();

        boolean C1();

        Boolean C2();

        Boolean C3();

        boolean C4();

        boolean C5();

        NotificationFilterPromo getNotificationFilterPromo();

        VkBindInSettings getVkBindInSettings();

        String D();

        Integer D0();

        boolean D1();

        boolean D2();

        boolean D3();

        OpenInWebview getOpenInWebview();

        boolean D5();

        boolean D6();

        boolean D7();

        QuickActionsTutorial getQuickActionsTutorial();

        Boolean E0();

        boolean E1();

        MultiaccPromo getMultiaccPromo();

        boolean E3();

        boolean E4();

        boolean E5();

        Boolean E6();

        Integer E7();

        SenderKarmaSettings getSenderKarmaSettings();

        ContactCard getContactCard();

        boolean F1();

        UserThemes getUserThemes();

        boolean F3();

        Boolean F4();

        boolean F5();

        boolean F6();

        VkidBindEmailPromo getVkidBindEmailPromo();

        /**
         * Lists returned from this contract may be empty. Iterate rather than indexing a fixed
         * position.
         */
        List<DynamicStrings> getDynamicStrings();

        BigBundleSaveConfig getBigBundleSaveConfig();

        boolean G1();

        AdditionalAppSizeTracking getAdditionalAppSizeTracking();

        boolean G3();

        List<PushCategoryMap> getPushCategoryMaps();

        SocialLogin getSocialLogin();

        boolean G6();

        List<StickerPack> getStickerPacks();

        String H();

        Boolean H0();

        PermissionViewDesign getPermissionViewDesign();

        Boolean H2();

        boolean H3();

        Boolean H4();

        boolean H5();

        Boolean H6();

        Boolean H7();

        String I();

        Boolean I0();

        Integer I1();

        boolean I2();

        boolean I3();

        boolean I4();

        boolean I5();

        boolean I6();

        boolean I7();

        CalendarPlatesConfig getCalendarPlatesConfig();

        String J0();

        Boolean J1();

        /**
         * Boxed Long: may be null, so unbox only after checking.
         */
        Long J2();

        boolean J3();

        boolean J4();

        List<MassOperationsMetaThread> getMassOperationsMetaThreads();

        boolean J6();

        boolean J7();

        Portal getPortal();

        String K0();

        boolean K1();

        boolean K2();

        boolean K3();

        boolean K4();

        AuthFlow getAuthFlow();

        MailsListPrefetcherDelay getMailsListPrefetcherDelay();

        boolean K7();

        Boolean L();

        List<String> L0();

        RustoreSdk getRustoreSdk();

        Prebid getPrebid();

        boolean L3();

        boolean L4();

        boolean L5();

        Miniapps getMiniapps();

        String L7();

        boolean M();

        Integer M0();

        List<String> M1();

        boolean M2();

        String M3();

        boolean M4();

        String M5();

        boolean M6();

        boolean M7();

        Boolean N();

        Boolean N0();

        GooglePay getGooglePay();

        AppSyncConfig getAppSyncConfig();

        boolean N3();

        Boolean N4();

        boolean N5();

        List<String> N6();

        boolean N7();

        Boolean O();

        Integer O0();

        ImportantLetterReminder getImportantLetterReminder();

        Boolean O2();

        boolean O3();

        Highlights getHighlights();

        boolean O5();

        boolean O6();

        Integer O7();

        Integer P();

        Boolean P0();

        boolean P1();

        List<String> P2();

        Integer P3();

        boolean P4();

        boolean P5();

        boolean P6();

        MailsListAttachesPreview getMailsListAttachesPreview();

        Boolean Q();

        EsiaConfig getEsiaConfig();

        boolean Q1();

        boolean Q2();

        boolean Q3();

        boolean Q4();

        Boolean Q5();

        SignOutSection getSignOutSection();

        boolean Q7();

        boolean R();

        List<String> R0();

        boolean R1();

        boolean R2();

        boolean R3();

        List<TaxiV2> getTaxiV2List();

        Boolean R5();

        boolean R6();

        boolean R7();

        AmpConfig getAmpConfig();

        Boolean S0();

        List<String> S1();

        boolean S2();

        boolean S3();

        boolean S4();

        NotificationSmartReplies getNotificationSmartReplies();

        RegFlow getRegFlow();

        boolean S7();

        Boolean T();

        List<String> T0();

        boolean T1();

        boolean T2();

        boolean T3();

        boolean T4();

        boolean T5();

        ClickerConfig getClickerConfig();

        boolean T7();

        boolean U();

        List<FullscreenMenuItemPromos> getFullscreenMenuItemPromos();

        boolean U1();

        Boolean U2();

        boolean U3();

        boolean U4();

        QuickActionSwipeRight getQuickActionSwipeRight();

        boolean U6();

        boolean U7();

        Boolean V();

        Boolean V0();

        EmailToMyselfSuggestions getEmailToMyselfSuggestions();

        boolean V2();

        boolean V3();

        boolean V4();

        Calls getCalls();

        TimeSpent getTimeSpent();

        boolean V7();

        PhishingConfig getPhishingConfig();

        Boolean W0();

        boolean W1();

        Boolean W2();

        boolean W3();

        boolean W4();

        AccountsPopup getAccountsPopup();

        boolean W6();

        Promo getPromo();

        Boolean X();

        boolean X0();

        boolean X1();

        boolean X2();

        boolean X3();

        boolean X4();

        boolean X5();

        boolean X6();

        boolean X7();

        List<String> Y();

        List<AppWallSectionInfo> getAppWallSections();

        boolean Y1();

        Boolean Y2();

        ContactsExport getContactsExport();

        boolean Y4();

        boolean Y5();

        BarActions getBarActions();

        boolean Y7();

        String Z();

        Boolean Z0();

        Marusia getMarusia();

        boolean Z2();

        Boolean Z3();

        boolean Z4();

        List<PromoFeatureConfig> getPromoFeatureConfigs();

        boolean Z6();

        boolean Z7();

        boolean a();

        Boolean a0();

        boolean a1();

        boolean a2();

        Boolean a3();

        boolean a4();

        Boolean a5();

        boolean a6();

        boolean a7();

        boolean a8();

        List<PermittedCookies> getPermittedCookies();

        ToMyselfMetaThreadConfig getToMyselfMetaThreadConfig();

        Boolean b1();

        boolean b2();

        boolean b3();

        String b4();

        NpcPromo getNpcPromo();

        boolean b6();

        List<DeeplinkSmartReply> getDeeplinkSmartReplies();

        boolean b8();

        LeelooDesign getLeelooDesign();

        boolean c1();

        boolean c2();

        Boolean c3();

        boolean c4();

        boolean c5();

        boolean c6();

        boolean c7();

        Resources getResources();

        Boolean d();

        Boolean d0();

        Boolean d1();

        boolean d2();

        boolean d3();

        Boolean d4();

        List<String> d5();

        Boolean d6();

        boolean d7();

        QrAuth getQrAuth();

        Boolean e();

        Boolean e0();

        boolean e1();

        PopularContactSection getPopularContactSection();

        boolean e3();

        boolean e4();

        boolean e5();

        List<String> e6();

        MyTracker getMyTracker();

        Boolean e8();

        Boolean f();

        Boolean f0();

        Boolean f1();

        /**
         * Combines another Config into this one. The argument has the same type as the receiver.
         * Nested groups declare their own merge with a matching parameter type, so each group can
         * be combined on its own. The handling of a null argument, and which side wins on
         * conflicts, is decided by the implementation rather than by this signature.
         */
        void merge(Config other);

        boolean f3();

        boolean f4();

        NewEmailPopup getNewEmailPopup();

        boolean f6();

        boolean f7();

        boolean f8();

        List<AccountSettings> getAccountSettings();

        PushPromoConfig getPushPromoConfig();

        boolean g1();

        boolean g2();

        boolean g3();

        AppUpdate getAppUpdate();

        boolean g5();

        ChangeCategoryConfig getChangeCategoryConfig();

        boolean g7();

        boolean g8();

        List<InstalledPackages> getInstalledPackages();

        OrderStatus getOrderStatus();

        /**
         * A String-to-String map with the same empty-map caveat as the other maps in this
         * contract.
         */
        Map<String, String> getTrustedUrls();

        Boolean h0();

        List<String> h1();

        boolean h2();

        boolean h3();

        boolean h4();

        Boolean h5();

        MailsListPaymentPlates getMailsListPaymentPlates();

        boolean h7();

        LicenseAgreement getLicenseAgreement();

        List<PushTypes> getPushTypes();

        Boolean i0();

        Boolean i1();

        Boolean i2();

        Boolean i3();

        TechStats getTechStats();

        boolean i5();

        boolean i6();

        Boolean i7();

        boolean i8();

        List<String> j();

        AdConfig getAdConfig();

        InAppReview getInAppReview();

        EmptyState getEmptyState();

        boolean j3();

        boolean j4();

        boolean j5();

        boolean j6();

        boolean j7();

        boolean j8();

        Long k();

        String k0();

        boolean k1();

        List<String> k2();

        Boolean k3();

        OAuthButtonConfig getOAuthButtonConfig();

        boolean k5();

        Boolean k6();

        boolean k7();

        boolean k8();

        Integer l();

        RestoreAuthFlowConfig getRestoreAuthFlowConfig();

        boolean l1();

        CallerIdentification getCallerIdentification();

        boolean l3();

        boolean l4();

        boolean l5();

        Boolean l6();

        Boolean l7();

        Boolean l8();

        KasperskyConfig getKasperskyConfig();

        Boolean m0();

        boolean m1();

        boolean m2();

        DarkTheme getDarkTheme();

        Integer m4();

        boolean m5();

        boolean m6();

        boolean m7();

        boolean m8();

        EditModeTutorial getEditModeTutorial();

        boolean n1();

        boolean n2();

        boolean n3();

        SuggestsFromClipboard getSuggestsFromClipboard();

        boolean n5();

        Boolean n6();

        boolean n7();

        Integer n8();

        Integer o();

        String o0();

        Boolean o1();

        Boolean o2();

        BonusOffline getBonusOffline();

        boolean o4();

        Pulse getPulse();

        boolean o6();

        boolean o7();

        boolean o8();

        Boolean p();

        String p0();

        MassOperationsAnyFolder getMassOperationsAnyFolder();

        List<LinksReplacementRule> getLinksReplacementRules();

        boolean p3();

        boolean p4();

        boolean p5();

        boolean p6();

        boolean p7();

        List<AppendingQueryParamsRule> getAppendingQueryParamsRules();

        Map<String, String> q();

        Boolean q0();

        boolean q1();

        boolean q2();

        boolean q3();

        Boolean q4();

        boolean q5();

        boolean q6();

        boolean q7();

        MassOperationsSearch getMassOperationsSearch();

        Boolean r();

        List<String> r0();

        List<MailAppDeepLink> getMailAppDeepLinks();

        Cloud getCloud();

        Vk getVk();

        boolean r4();

        boolean r5();

        boolean r6();

        boolean r7();

        boolean r8();

        Boolean s0();

        boolean s1();

        Boolean s2();

        boolean s3();

        Search getSearch();

        boolean s5();

        boolean s6();

        boolean s7();

        ScheduleSendConfig getScheduleSendConfig();

        Boolean t();

        Boolean t0();

        boolean t1();

        boolean t2();

        boolean t3();

        boolean t4();

        RedesignPaymentPlates getRedesignPaymentPlates();

        boolean t6();

        boolean t7();

        ParentalControl getParentalControl();

        WelcomeLoginScreen getWelcomeLoginScreen();

        ShrinkConfig getShrinkConfig();

        boolean u1();

        boolean u2();

        boolean u3();

        boolean u4();

        boolean u5();

        boolean u6();

        boolean u7();

        CategoryFeedbackConfig getCategoryFeedbackConfig();

        Boolean v0();

        boolean v1();

        boolean v2();

        boolean v3();

        WebviewConfig getWebviewConfig();

        List<DistributorAnchores> getDistributorAnchores();

        boolean v6();

        boolean v7();

        String w();

        TrustedMailConfig getTrustedMailConfig();

        boolean w1();

        boolean w2();

        Boolean w3();

        boolean w4();

        List<String> w5();

        boolean w6();

        boolean w7();

        Integer x();

        Boolean x0();

        boolean x1();

        String x2();

        boolean x3();

        Boolean x4();

        Boolean x5();

        boolean x6();

        List<AccountManagerAnalytics> getAccountManagerAnalytics();

        FastReply getFastReply();

        Boolean y0();

        boolean y1();

        boolean y2();

        boolean y3();

        boolean y4();

        MetaThreadConfig getMetaThreadConfig();

        CalendarTodo getCalendarTodo();

        boolean y7();

        Boolean z();

        Boolean z0();

        boolean z1();

        LastSeen getLastSeen();

        Boolean z3();

        boolean z4();

        Boolean z5();

        boolean z6();

        boolean z7();

        /**
         * Element type for getAccountManagerAnalytics(). It carries only string pairs and has no
         * merge, so elements are replaced as a whole rather than combined.
         */
        interface AccountManagerAnalytics {
            String getName();

            String getType();
        }

        interface PermittedCookies {
            String a();

            String getDomain();
        }

        /**
         * Element type for getDeeplinkSmartReplies(). The nested Conditions object may be absent
         * depending on the implementation, so check it before dereferencing.
         */
        interface DeeplinkSmartReply {
            Conditions getConditions();

            String b();

            String c();

            String getName();

            String getType();

            interface Conditions {
                String a();

                String b();
            }
        }

        interface TaxiV2 {
            String a();

            List<String> b();

            String c();

            String d();

            List<String> e();

            List<String> f();
        }

        interface InstalledPackages {
            String getName();

            String getPackageName();
        }

        interface PromoFeatureConfig {
            List<PromoFeatureConditions> getConditions();

            Boolean b();

            String c();

            String d();

            String getIconUrl();

            String getLocation();

            String getName();

            interface PromoFeatureConditions {
                String a();

                String b();

                String getValue();
            }
        }

        interface FullscreenMenuItemPromos {
            String a();

            String b();

            String c();

            Integer d();

            String e();

            Integer f();
        }

        /**
         * Element type for getMassOperationsMetaThreads(). Actions has separate branches for the
         * unread and no-unread cases. Each branch exposes a string and a list of strings with the
         * same shape.
         */
        interface MassOperationsMetaThread {
            Actions getActions();

            /**
             * List of Long: individual elements may be null under Java's boxing rules.
             */
            List<Long> b();

            interface Actions {
                NoUnreadMail getNoUnreadMail();

                HasUnreadMail getHasUnreadMail();

                interface NoUnreadMail {
                    String a();

                    List<String> b();
                }

                interface HasUnreadMail {
                    String a();

                    List<String> b();
                }
            }
        }

        /**
         * Element type for getDistributorAnchores(). BuildInfo groups string fields, and
         * DistributorVariables pairs a name with a pattern string.
         */
        interface DistributorAnchores {
            List<DistributorVariables> getDistributorVariables();

            BuildInfo getBuildInfo();

            String getName();

            interface DistributorVariables {
                String getName();

                String getPattern();
            }

            interface BuildInfo {
                String a();

                String b();

                String c();

                String d();

                String e();

                String f();

                String g();

                String getDevice();

                String getModel();

                String h();

                String i();
            }
        }

        interface AppWallSectionInfo {
            Integer a();

            String b();

            String getName();
        }

        interface MailAppDeepLink {
            String a();

            String b();

            Map<String, String> c();

            String d();

            String getPattern();
        }

        interface AppendingQueryParamsRule {
            String a();

            String b();

            List<String> c();

            Map<String, String> d();

            String getName();
        }

        interface LinksReplacementRule {
            List<LinksReplacementRuleConditions> getConditions();

            Map<String, String> b();

            String getName();

            String getUrl();

            interface LinksReplacementRuleConditions {
                String a();

                String b();

                String getValue();
            }
        }

        interface StickerPack {
            String a();

            List<StickerEntry> getStickerEntries();

            String getName();

            interface StickerEntry {
                String getImageUrl();
            }
        }

        interface DynamicStrings {
            Map<String, String> a();

            List<String> b();

            String getHeight();

            String getOrientation();

            String getWidth();
        }

        interface PushTypes {
            List<String> a();

            List<String> b();

            List<String> c();

            String getType();
        }

        interface PushCategoryMap {
            String a();

            /**
             * List of Integer: elements are boxed, so a null element is representable.
             */
            List<Integer> b();
        }

        interface AccountSettings {
            String e();

            String getId();

            String getUrl();
        }

        /**
         * From here on, most nested groups declare merge(sameType). This lets a group be combined
         * independently of the enclosing Config. Keep that signature when adding fields to a
         * group, so merge implementations stay aligned with the getters.
         */
        interface RustoreSdk {
            boolean a();

            Boolean b();

            boolean c();

            String d();

            Boolean e();

            boolean f();

            void merge(RustoreSdk other);

            boolean h();

            Boolean i();
        }

        interface KasperskyConfig {
            boolean a();

            void merge(KasperskyConfig other);

            Boolean c();

            Boolean d();

            boolean e();

            String f();

            boolean g();

            boolean h();

            String i();
        }

        interface MyTracker {
            Boolean a();

            boolean b();

            void merge(MyTracker other);

            Boolean d();

            Boolean e();

            boolean f();

            boolean g();
        }

        interface OpenInWebview {
            boolean a();

            boolean b();

            boolean c();

            void merge(OpenInWebview other);

            Boolean e();

            List<String> getUrls();

            Boolean isEnabled();
        }

        interface BigBundleSaveConfig {
            boolean a();

            void merge(BigBundleSaveConfig other);

            Integer c();

            boolean d();

            Boolean isEnabled();
        }

        interface ParentalControl {
            boolean a();

            Boolean b();

            Long c();

            boolean d();

            Boolean e();

            boolean f();

            void merge(ParentalControl other);

            Boolean h();

            boolean i();

            Boolean isEnabled();

            boolean j();
        }

        interface PermissionViewDesign {
            boolean a();

            Boolean b();

            Boolean c();

            void merge(PermissionViewDesign other);

            boolean e();
        }

        interface EmptyState {
            boolean a();

            boolean b();

            Boolean c();

            void merge(EmptyState other);

            Boolean e();

            Boolean f();

            boolean g();
        }

        interface MailsListView {
            String a();

            String b();

            boolean c();

            boolean d();

            void merge(MailsListView other);
        }

        interface PopularContactSection {
            boolean a();

            boolean b();

            void merge(PopularContactSection other);

            Integer d();

            Boolean isEnabled();
        }

        interface Vk {
            Boolean a();

            boolean b();

            boolean c();

            boolean d();

            Boolean e();

            Boolean f();

            void merge(Vk other);
        }

        interface Cloud {
            Boolean a();

            boolean b();

            boolean c();

            Boolean d();

            Boolean e();

            void merge(Cloud other);

            boolean g();
        }

        interface InAppReview {
            boolean a();

            void merge(InAppReview other);

            boolean c();

            Long d();

            Integer e();

            boolean f();

            boolean g();

            Long h();

            Long i();

            Boolean isEnabled();

            boolean j();
        }

        interface Search {
            Boolean a();

            Boolean b();

            Boolean c();

            Boolean d();

            Boolean e();

            Boolean f();

            boolean g();

            Boolean h();

            void merge(Search other);

            List<String> j();

            boolean k();

            boolean l();

            boolean m();

            boolean n();

            boolean o();

            boolean p();

            boolean q();
        }

        interface Pulse {
            boolean a();

            boolean b();

            void merge(Pulse other);

            Boolean d();

            Integer e();

            Boolean f();

            boolean g();

            String h();

            boolean i();

            Boolean j();

            Boolean k();

            boolean l();

            boolean m();

            boolean n();

            String o();

            List<UrlParam> getUrlParams();

            boolean q();

            Integer r();

            boolean s();

            Long t();

            boolean u();

            interface UrlParam {
                String getKey();

                String getType();

                String getValue();
            }
        }

        interface WebviewConfig {
            Boolean a();

            boolean b();

            Boolean c();

            /**
             * A map whose values are lists. A key may map to an empty list, so check both the key
             * and the list.
             */
            Map<String, List<String>> d();

            Boolean e();

            boolean f();

            Boolean g();

            boolean h();

            boolean i();

            boolean j();

            Darkosha getDarkosha();

            boolean l();

            boolean m();

            void merge(WebviewConfig other);

            boolean o();

            boolean p();

            List<String> q();

            Boolean r();

            WebviewEvent getWebviewEvent();

            interface Darkosha {
                Boolean a();

                boolean b();

                void merge(Darkosha other);

                boolean d();

                String e();

                boolean f();

                Boolean g();
            }

            interface WebviewEvent {
                List<String> a();

                void merge(WebviewEvent other);

                String c();

                Boolean d();

                boolean e();

                boolean f();

                boolean g();
            }
        }

        interface LastSeen {
            boolean a();

            void merge(LastSeen other);

            boolean c();

            boolean d();

            Boolean e();

            Long f();

            boolean g();

            Boolean h();

            Boolean isEnabled();
        }

        interface AdditionalAppSizeTracking {
            boolean a();

            List<String> b();

            void merge(AdditionalAppSizeTracking other);

            List<String> getData();

            /**
             * Primitive companion to getData(). It can report whether the data field was set
             * separately from the list's contents.
             */
            boolean getDataSet();
        }

        interface SignOutSection {
            boolean a();

            boolean b();

            Boolean c();

            Integer d();

            void merge(SignOutSection other);
        }

        interface TimeSpent {
            Long a();

            Long b();

            boolean c();

            Long d();

            void merge(TimeSpent other);

            boolean f();

            boolean g();
        }

        /**
         * Large group with its own nested Notifications and Experiment groups. Each of these
         * declares merge for its own type, so combining a Portal does not by itself imply the
         * nested groups are combined. That depends on the implementation.
         */
        interface Portal {
            String A();

            boolean B();

            boolean C();

            boolean D();

            Boolean E();

            Boolean F();

            Notifications getNotifications();

            boolean H();

            Integer I();

            Boolean J();

            boolean K();

            Map<String, String> L();

            boolean M();

            Long N();

            Boolean O();

            boolean a();

            List<String> b();

            Boolean c();

            void merge(Portal other);

            List<String> e();

            String f();

            boolean g();

            boolean h();

            Boolean i();

            boolean j();

            boolean k();

            boolean l();

            List<String> m();

            boolean n();

            boolean o();

            String p();

            Boolean q();

            List<String> r();

            Boolean s();

            boolean t();

            boolean u();

            boolean v();

            boolean w();

            Boolean x();

            boolean y();

            boolean z();

            /**
             * Nested inside Portal. It holds per-app tag settings plus an Experiment subgroup.
             */
            interface Notifications {
                List<PortalAppsTagSettings> getPortalAppsTagSettings();

                boolean b();

                boolean c();

                boolean d();

                Boolean e();

                boolean f();

                String g();

                List<String> h();

                boolean i();

                boolean j();

                boolean k();

                Experiment getExperiment();

                Boolean m();

                void merge(Notifications other);

                List<String> o();

                /**
                 * Element type keyed by getAppId(). Each entry holds a list of (string, Integer)
                 * tag pairs, and the Integer may be null.
                 */
                interface PortalAppsTagSettings {
                    List<PortalAppTags> getPortalAppTags();

                    String getAppId();

                    interface PortalAppTags {
                        String a();

                        Integer b();
                    }
                }

                interface Experiment {
                    boolean a();

                    String b();

                    boolean c();

                    String d();

                    boolean e();

                    String f();

                    Boolean g();

                    String getAppId();

                    Boolean h();

                    boolean i();

                    boolean j();

                    void merge(Experiment other);

                    boolean l();
                }
            }
        }

        interface Miniapps {
            void merge(Miniapps other);

            boolean b();

            String c();

            String d();

            boolean e();

            boolean f();

            boolean g();

            String getUsage();

            String h();
        }

        interface QuickActionSwipeRight {
            boolean a();

            Boolean b();

            void merge(QuickActionSwipeRight other);

            boolean d();

            String e();

            Boolean f();

            boolean g();

            boolean h();

            Boolean isEnabled();
        }

        /**
         * GooglePay has a nested PaymentPlates group. PaymentPlates has its own merge and a list
         * of Fee entries, each made of three strings.
         */
        interface GooglePay {
            String a();

            PaymentPlates getPaymentPlates();

            boolean c();

            void merge(GooglePay other);

            boolean e();

            interface PaymentPlates {
                boolean a();

                boolean b();

                List<String> c();

                boolean d();

                boolean e();

                String f();

                Boolean g();

                List<String> h();

                List<String> i();

                boolean j();

                boolean k();

                boolean l();

                boolean m();

                boolean n();

                List<Fee> o();

                Boolean p();

                List<String> q();

                String r();

                void merge(PaymentPlates other);

                interface Fee {
                    String a();

                    String b();

                    String c();
                }
            }
        }

        interface ContactCard {
            ContactCardActions getContactCardActions();

            void merge(ContactCard other);

            boolean c();

            interface ContactCardActions {
                String a();

                boolean b();

                boolean c();

                List<String> d();

                boolean e();

                boolean f();

                List<String> g();

                String h();

                void merge(ContactCardActions other);
            }
        }

        interface CallerIdentification {
            Integer a();

            void merge(CallerIdentification other);

            boolean c();

            Boolean d();

            boolean e();
        }

        interface Calls {
            boolean a();

            String b();

            boolean c();

            void merge(Calls other);

            boolean e();

            boolean f();

            Boolean g();

            Boolean h();

            Boolean i();

            Boolean j();

            boolean k();

            boolean l();

            boolean m();

            boolean n();

            List<String> o();

            Boolean p();

            Boolean q();

            Boolean r();

            boolean s();

            Boolean t();

            boolean u();

            Integer v();

            Boolean w();

            boolean x();

            boolean y();
        }

        /**
         * Ad settings with three nested groups (TrackingConfig, Design, ConsentManager). Each
         * nested group has its own merge.
         */
        interface AdConfig {
            Integer A();

            boolean B();

            boolean C();

            boolean D();

            Boolean E();

            boolean F();

            Design getDesign();

            boolean H();

            boolean I();

            String a();

            ConsentManager getConsentManager();

            TrackingConfig getTrackingConfig();

            Boolean d();

            Integer e();

            Boolean f();

            boolean g();

            Boolean h();

            boolean i();

            boolean j();

            void merge(AdConfig other);

            boolean l();

            boolean m();

            boolean n();

            boolean o();

            boolean p();

            Boolean q();

            boolean r();

            Boolean s();

            boolean t();

            Boolean u();

            Boolean v();

            Boolean w();

            boolean x();

            Integer y();

            String z();

            interface TrackingConfig {
                Integer a();

                Integer b();

                boolean c();

                boolean d();

                void merge(TrackingConfig other);
            }

            interface Design {
                boolean a();

                Boolean b();

                boolean c();

                Boolean d();

                Boolean e();

                Boolean f();

                boolean g();

                boolean h();

                boolean i();

                void merge(Design other);

                Boolean k();

                boolean l();

                Boolean m();

                Integer n();

                boolean o();

                boolean p();

                Boolean q();
            }

            interface ConsentManager {
                Boolean a();

                boolean b();

                boolean c();

                boolean d();

                String e();

                boolean f();

                List<String> g();

                Boolean h();

                void merge(ConsentManager other);

                String j();

                boolean k();

                boolean l();

                Integer m();
            }
        }

        interface Marusia {
            Boolean a();

            boolean b();

            boolean c();

            boolean d();

            Boolean e();

            boolean f();

            boolean g();

            boolean h();

            boolean i();

            boolean j();

            Boolean k();

            boolean l();

            String m();

            boolean n();

            Boolean o();

            Boolean p();

            Boolean q();

            Boolean r();

            Boolean s();

            void merge(Marusia other);

            Boolean u();
        }

        interface ContactsExport {
            boolean a();

            Boolean b();

            Boolean c();

            boolean d();

            boolean e();

            void merge(ContactsExport other);

            boolean g();

            Integer h();

            Boolean isEnabled();
        }

        interface MailsListPrefetcherDelay {
            Integer a();

            boolean b();

            Map<String, String> c();

            void merge(MailsListPrefetcherDelay other);

            boolean e();
        }

        interface MailsListAttachesPreview {
            List<Long> a();

            String b();

            boolean c();

            void merge(MailsListAttachesPreview other);

            boolean e();
        }

        interface SuggestsFromClipboard {
            boolean a();

            void merge(SuggestsFromClipboard other);

            NewMailSuggests getNewMailSuggests();

            interface NewMailSuggests {
                boolean a();

                Integer b();

                boolean c();

                Integer d();

                Boolean e();

                Boolean f();

                void merge(NewMailSuggests other);

                boolean h();

                boolean i();

                List<String> j();

                Integer k();

                boolean l();

                boolean m();
            }
        }

        interface AccountsPopup {
            boolean a();

            void merge(AccountsPopup other);

            boolean c();

            Integer d();

            Boolean isEnabled();
        }

        /**
         * NewActionsDrawer has two nested types. AppsNameToActions entries have no merge and are
         * treated as whole values. EmailToMyselfStyle has its own merge.
         */
        interface NewActionsDrawer {
            boolean a();

            boolean b();

            boolean c();

            Boolean d();

            boolean e();

            Boolean f();

            Integer g();

            boolean h();

            EmailToMyselfStyle getEmailToMyselfStyle();

            Boolean isEnabled();

            void merge(NewActionsDrawer other);

            boolean k();

            List<AppsNameToActions> getAppsNameToActions();

            interface AppsNameToActions {
                List<String> a();

                Integer d();

                String e();
            }

            interface EmailToMyselfStyle {
                String a();

                String b();

                void merge(EmailToMyselfStyle other);

                boolean d();

                boolean e();

                boolean f();

                boolean g();

                String h();

                String i();

                boolean j();

                String k();
            }
        }

        interface NewEmailPopup {
            boolean a();

            boolean b();

            boolean c();

            Boolean d();

            boolean e();

            Boolean f();

            Integer g();

            Boolean h();

            void merge(NewEmailPopup other);

            Boolean isEnabled();

            boolean j();
        }

        interface EmailToMyselfSuggestions {
            boolean a();

            boolean b();

            Boolean c();

            Boolean d();

            Boolean e();

            Boolean f();

            boolean g();

            void merge(EmailToMyselfSuggestions other);

            boolean i();
        }

        /**
         * Themes are nested three levels deep: ThemesData holds Dark and Light, and each of those
         * holds a list of image entries. Any of these lists may be empty.
         */
        interface UserThemes {
            boolean a();

            void merge(UserThemes other);

            List<ThemesData> getThemesData();

            boolean d();

            Boolean isEnabled();

            interface ThemesData {
                Dark getDark();

                Light getLight();

                String getName();

                interface Dark {
                    List<ImagesDark> getImagesDark();

                    interface ImagesDark {
                        String a();

                        String b();

                        String c();

                        String d();

                        String getName();
                    }
                }

                interface Light {
                    List<ImagesLight> getImagesLight();

                    interface ImagesLight {
                        String a();

                        String b();

                        String c();

                        String d();

                        String getName();
                    }
                }
            }
        }

        interface LeelooDesign {
            Boolean a();

            boolean b();

            void merge(LeelooDesign other);
        }

        interface WelcomeLoginScreen {
            boolean a();

            boolean b();

            boolean c();

            void merge(WelcomeLoginScreen other);

            String e();

            Boolean f();

            Boolean isEnabled();
        }

        interface AppUpdate {
            boolean a();

            boolean b();

            List<UpdateRule> getUpdateRules();

            void merge(AppUpdate other);

            Boolean isEnabled();

            /**
             * Rule entry with both getMin() and getMax() as boxed Integers. Either bound can be
             * null, so a range check must treat a null bound explicitly rather than unboxing it.
             */
            interface UpdateRule {
                Integer a();

                String b();

                Integer c();

                String d();

                Integer getMax();

                Integer getMin();

                String getName();
            }
        }

        interface SenderKarmaSettings {
            boolean a();

            Integer b();

            boolean c();

            Integer d();

            void merge(SenderKarmaSettings other);
        }

        interface BonusOffline {
            boolean a();

            Boolean b();

            Boolean c();

            Boolean d();

            boolean e();

            boolean f();

            String g();

            String h();

            boolean i();

            Boolean isEnabled();

            boolean j();

            boolean k();

            Integer l();

            boolean m();

            void merge(BonusOffline other);
        }

        interface ImportantLetterReminder {
            boolean a();

            boolean b();

            boolean c();

            boolean d();

            void merge(ImportantLetterReminder other);

            Integer f();

            Integer g();

            Integer h();

            Integer i();

            Boolean isEnabled();

            boolean j();

            Integer k();

            boolean l();

            boolean m();

            Integer n();
        }

        interface NotificationFilterPromo {
            boolean a();

            Integer b();

            Integer c();

            boolean d();

            void merge(NotificationFilterPromo other);

            boolean f();

            Boolean isEnabled();
        }

        interface QuickActionsTutorial {
            boolean a();

            Integer b();

            boolean c();

            void merge(QuickActionsTutorial other);

            String e();

            boolean f();

            Boolean isEnabled();
        }

        interface BarActions {
            MessagesInThread getMessagesInThread();

            boolean b();

            void merge(BarActions other);

            interface MessagesInThread {
                boolean a();

                List<String> b();

                List<String> c();

                void merge(MessagesInThread other);

                boolean e();

                List<String> f();

                boolean g();
            }
        }

        interface Highlights {
            boolean a();

            boolean b();

            Boolean c();

            boolean d();

            String e();

            String f();

            void merge(Highlights other);

            boolean h();

            Boolean i();

            Boolean j();

            boolean k();
        }

        interface EditModeTutorial {
            boolean a();

            String b();

            Integer c();

            void merge(EditModeTutorial other);

            boolean e();

            boolean f();

            boolean g();

            boolean h();

            boolean i();

            Boolean isEnabled();

            boolean j();

            Integer k();

            EditModeTutorialSlide getEditModeTutorialSlide();

            EditModeTutorialList getEditModeTutorialList();

            Integer n();

            boolean o();

            Integer p();

            interface EditModeTutorialList {
                String a();

                boolean b();

                void merge(EditModeTutorialList other);
            }

            interface EditModeTutorialSlide {
                Boolean a();

                Boolean b();

                Boolean c();

                boolean d();

                void merge(EditModeTutorialSlide other);

                boolean f();

                boolean g();
            }
        }

        interface MassOperationsSearch {
            boolean a();

            void merge(MassOperationsSearch other);

            SearchActions getSearchActions();

            boolean d();

            Boolean isEnabled();

            interface SearchActions {
                void merge(SearchActions other);

                SearchHasUnreadMail getSearchHasUnreadMail();

                boolean c();

                boolean d();

                SearchNoUnreadMail getSearchNoUnreadMail();

                interface SearchNoUnreadMail {
                    String a();

                    boolean b();

                    List<String> c();

                    void merge(SearchNoUnreadMail other);

                    boolean e();
                }

                interface SearchHasUnreadMail {
                    String a();

                    boolean b();

                    boolean c();

                    List<String> d();

                    void merge(SearchHasUnreadMail other);
                }
            }
        }

        interface MassOperationsAnyFolder {
            boolean a();

            void merge(MassOperationsAnyFolder other);

            boolean c();

            AnyFolderActions getAnyFolderActions();

            Boolean isEnabled();

            interface AnyFolderActions {
                AnyFolderNoUnreadMail getAnyFolderNoUnreadMail();

                void merge(AnyFolderActions other);

                boolean c();

                AnyFolderHasUnreadMail getAnyFolderHasUnreadMail();

                boolean e();

                interface AnyFolderNoUnreadMail {
                    String a();

                    boolean b();

                    List<String> c();

                    boolean d();

                    void merge(AnyFolderNoUnreadMail other);
                }

                interface AnyFolderHasUnreadMail {
                    String a();

                    boolean b();

                    void merge(AnyFolderHasUnreadMail other);

                    boolean d();

                    List<String> e();
                }
            }
        }

        interface ToMyselfMetaThreadConfig {
            boolean a();

            void merge(ToMyselfMetaThreadConfig other);

            Boolean c();

            Integer d();

            boolean e();

            boolean f();

            Integer g();
        }

        interface MetaThreadConfig {
            Boolean a();

            Boolean b();

            boolean c();

            boolean d();

            MetaThreadsPromoConfig getMetaThreadsPromoConfig();

            boolean f();

            boolean g();

            List<Long> getFolders();

            Status getStatus();

            boolean h();

            boolean i();

            Boolean j();

            boolean k();

            Boolean l();

            boolean m();

            Boolean n();

            void merge(MetaThreadConfig other);

            interface MetaThreadsPromoConfig {
                boolean a();

                Integer b();

                boolean c();

                void merge(MetaThreadsPromoConfig other);

                boolean e();

                Integer getVersion();

                Boolean isEnabled();
            }

            interface Status {
                String a();

                boolean b();

                boolean c();

                void merge(Status other);

                boolean e();

                String f();

                String g();

                String h();

                boolean i();
            }
        }

        interface OAuthButtonConfig {
            Boolean a();

            boolean b();

            Boolean c();

            boolean d();

            void merge(OAuthButtonConfig other);
        }

        interface AmpConfig {
            boolean a();

            Integer b();

            String c();

            String d();

            Boolean e();

            boolean f();

            boolean g();

            String getProxyHost();

            boolean h();

            boolean i();

            Boolean isEnabled();

            boolean j();

            boolean k();

            void merge(AmpConfig other);

            String m();
        }

        interface LicenseAgreement {
            Boolean a();

            boolean b();

            boolean c();

            boolean d();

            Boolean e();

            String f();

            boolean g();

            boolean h();

            String i();

            boolean j();

            String k();

            boolean l();

            boolean m();

            String n();

            String o();

            String p();

            boolean q();

            Boolean r();

            void merge(LicenseAgreement other);
        }

        interface CalendarPlatesConfig {
            void merge(CalendarPlatesConfig other);

            boolean b();

            IcsInMailView getIcsInMailView();

            interface IcsInMailView {
                boolean a();

                void merge(IcsInMailView other);

                Boolean isEnabled();
            }
        }

        interface CalendarTodo {
            String A();

            boolean B();

            CalendarOfflineMode getCalendarOfflineMode();

            boolean D();

            Boolean E();

            Boolean F();

            boolean G();

            boolean H();

            boolean I();

            String a();

            Boolean b();

            List<String> c();

            boolean d();

            boolean e();

            boolean f();

            Boolean g();

            String h();

            boolean i();

            List<String> j();

            boolean k();

            void merge(CalendarTodo other);

            String m();

            List<String> n();

            Boolean o();

            List<String> p();

            boolean q();

            List<String> r();

            Boolean s();

            boolean t();

            String u();

            boolean v();

            boolean w();

            boolean x();

            boolean y();

            boolean z();

            interface CalendarOfflineMode {
                boolean a();

                void merge(CalendarOfflineMode other);

                boolean c();

                List<String> d();

                boolean e();

                List<String> f();

                Boolean isEnabled();
            }
        }

        interface FastReply {
            boolean a();

            String b();

            boolean c();

            boolean d();

            Boolean e();

            void merge(FastReply other);

            Integer g();

            boolean h();

            boolean i();

            Boolean j();

            Boolean k();
        }

        interface ShrinkConfig {
            boolean a();

            Integer b();

            Integer c();

            Integer d();

            Integer e();

            boolean f();

            boolean g();

            boolean h();

            boolean i();

            Boolean isEnabled();

            Integer j();

            boolean k();

            void merge(ShrinkConfig other);

            Integer m();

            boolean n();

            boolean o();

            Integer p();
        }

        interface AppSyncConfig {
            Integer L();

            boolean M();

            boolean N();

            Integer O();

            Integer P();

            Integer Q();

            boolean R();

            boolean S();

            Integer T();

            Integer U();

            Integer V();

            boolean W();

            boolean X();

            boolean Y();

            void merge(AppSyncConfig other);

            boolean a0();

            Integer getFilters();
        }

        interface ScheduleSendConfig {
            String a();

            Integer b();

            Boolean c();

            void merge(ScheduleSendConfig other);

            boolean e();

            boolean f();

            boolean g();
        }

        interface ChangeCategoryConfig {
            List<String> a();

            Boolean b();

            List<String> c();

            void merge(ChangeCategoryConfig other);

            boolean e();

            boolean f();

            List<String> g();

            boolean h();

            boolean i();
        }

        interface MultiaccPromo {
            boolean a();

            Integer b();

            boolean c();

            Integer d();

            boolean e();

            Boolean f();

            boolean g();

            void merge(MultiaccPromo other);

            Boolean i();

            Boolean isEnabled();

            boolean j();
        }

        interface NpcPromo {
            boolean a();

            Integer b();

            boolean c();

            List<Integer> d();

            void merge(NpcPromo other);

            boolean f();

            Boolean isEnabled();
        }

        interface VkBindInSettings {
            boolean a();

            boolean b();

            Long c();

            void merge(VkBindInSettings other);

            Boolean isEnabled();
        }

        interface VkidBindEmailPromo {
            boolean a();

            boolean b();

            Long c();

            boolean d();

            void merge(VkidBindEmailPromo other);

            Long f();

            Boolean isEnabled();
        }

        interface PaymentCenterSettings {
            Boolean a();

            boolean b();

            String c();

            boolean d();

            boolean e();

            void merge(PaymentCenterSettings other);

            Integer g();

            String getUrl();

            boolean h();

            Integer i();

            boolean j();

            boolean k();

            Boolean l();

            boolean m();

            Boolean n();
        }

        interface Resources {
            List<Strings> getStrings();

            boolean a();

            boolean b();

            void merge(Resources other);

            Boolean d();

            boolean e();

            List<Drawable> getDrawables();

            interface Strings {
                List<String> a();

                Map<String, String> b();

                String getHeight();

                String getOrientation();

                String getWidth();
            }

            interface Drawable {
                List<DrawableValue> getDrawableValues();

                String getSize();

                interface DrawableValue {
                    String getKey();

                    String getValue();
                }
            }
        }

        /**
         * Promo carries two parallel rule hierarchies. CommonRules* is attached to the promo as a
         * whole, and Rules* is attached to each PromoPlate. The shapes mirror each other, but the
         * types and visitors are separate, so a change to one hierarchy does not carry over to the
         * other.
         */
        interface Promo {
            List<CommonRulesBase> getCommonRules();

            boolean b();

            void merge(Promo other);

            boolean d();

            List<PromoPlate> getPromoPlates();

            interface CommonRulesHelper extends CommonRulesBase {
                Integer c();

                Integer e();

                Integer getIndex();
            }

            interface CommonRulesCondition extends CommonRulesBase {
                List<CommonRulesConditions> getConditions();

                interface CommonRulesConditions {
                    String a();

                    String b();

                    String getValue();
                }
            }

            interface CommonRulesExpression extends CommonRulesBase {
                String getValue();
            }

            interface CommonRulesDaySequence extends CommonRulesBase {
                Integer a();

                Integer g();

                List<Integer> j();
            }

            interface CommonRulesCalendarRange extends CommonRulesBase {
                String a();

                String f();
            }

            /**
             * Counter rule with boxed min and max bounds. Either bound may be null, as with
             * AppUpdate.UpdateRule.
             */
            interface CommonRulesCounter extends CommonRulesBase {
                String b();

                String d();

                Integer getMax();

                Integer getMin();
            }

            /**
             * Base of the promo-level rule hierarchy. Subtypes are handled through accept(visitor)
             * rather than instanceof checks. Each concrete subtype is expected to call exactly one
             * matching visit method.
             */
            interface CommonRulesBase {
                <T> T accept(Visitor<T> visitor);

                /**
                 * Adding a new CommonRules subtype requires adding a visit method here. That in
                 * turn breaks every existing Visitor implementation at compile time, which forces
                 * each one to handle the new case.
                 */
                interface Visitor<T> {
                    T visitExpression(CommonRulesExpression commonRulesExpression);

                    T visitCondition(CommonRulesCondition commonRulesCondition);

                    T visitCounter(CommonRulesCounter commonRulesCounter);

                    T visitHelper(CommonRulesHelper commonRulesHelper);

                    T visitCalendarRange(CommonRulesCalendarRange commonRulesCalendarRange);

                    T visitDaySequence(CommonRulesDaySequence commonRulesDaySequence);
                }
            }

            /**
             * A single plate definition. It has up to three buttons (primary, secondary, close),
             * statistics entries, and its own rule list. The secondary and close buttons may be
             * absent depending on the data, so check them before dereferencing.
             */
            interface PromoPlate {
                String b();

                String c();

                String d();

                String e();

                String f();

                PrimaryPlateButton getPrimaryPlateButton();

                CloseButton getCloseButton();

                String getHeader();

                String getId();

                String getImage();

                List<Statistics> getStatistics();

                String getText();

                String getType();

                String h();

                SecondaryPlateButton getSecondaryPlateButton();

                /**
                 * Rules specific to this plate. They use the RulesBase hierarchy, not
                 * CommonRulesBase.
                 */
                List<RulesBase> getRules();

                interface RulesHelper extends RulesBase {
                    Integer c();

                    Integer e();

                    Integer getIndex();
                }

                interface RulesCondition extends RulesBase {
                    List<RulesConditions> getConditions();

                    interface RulesConditions {
                        String a();

                        String b();

                        String getValue();
                    }
                }

                interface RulesExpression extends RulesBase {
                    String getValue();
                }

                interface RulesDaySequence extends RulesBase {
                    Integer a();

                    Integer g();

                    /**
                     * Same role as CommonRulesDaySequence, but the list accessor is named i() here
                     * rather than j(). Code handling both hierarchies must call the right one.
                     */
                    List<Integer> i();
                }

                interface RulesCalendarRange extends RulesBase {
                    String a();

                    String f();
                }

                interface RulesCounter extends RulesBase {
                    String b();

                    String d();

                    Integer getMax();

                    Integer getMin();
                }

                /**
                 * Base of the plate-level rule hierarchy, with the same visitor contract as
                 * CommonRulesBase. The visit methods are declared in a different order, which has
                 * no effect on dispatch.
                 */
                interface RulesBase {
                    <T> T accept(Visitor<T> visitor);

                    /**
                     * Like the promo-level Visitor: a new RulesBase subtype needs a new visit
                     * method here, and every implementation must then be updated.
                     */
                    interface Visitor<T> {
                        T visitExpression(RulesExpression rulesExpression);

                        T visitCalendarRange(RulesCalendarRange rulesCalendarRange);

                        T visitCounter(RulesCounter rulesCounter);

                        T visitCondition(RulesCondition rulesCondition);

                        T visitDaySequence(RulesDaySequence rulesDaySequence);

                        T visitHelper(RulesHelper rulesHelper);
                    }
                }

                interface Statistics {
                    String getType();

                    String getUrl();
                }

                interface CloseButton {
                    ClosePayload getPayload();

                    /**
                     * Payload for the close button. It can hold a link, an intent, or an action
                     * string. The intent's c() is a list of string maps, and that list may be
                     * empty.
                     */
                    interface ClosePayload {
                        ClosePlateButtonLink getLink();

                        ClosePlateButtonIntent getIntent();

                        String getAction();

                        interface ClosePlateButtonIntent {
                            String a();

                            String b();

                            List<Map<String, String>> c();

                            String getAction();

                            String getMimeType();

                            String getPackageName();

                            String getUri();
                        }

                        interface ClosePlateButtonLink {
                            Boolean a();

                            String getUrl();
                        }
                    }
                }

                interface SecondaryPlateButton {
                    SecondaryPayload getPayload();

                    String getColor();

                    String getTitle();

                    interface SecondaryPayload {
                        SecondaryPlateButtonIntent getIntent();

                        SecondaryPlateButtonLink getLink();

                        String getAction();

                        interface SecondaryPlateButtonIntent {
                            String a();

                            String b();

                            List<Map<String, String>> c();

                            String getAction();

                            String getMimeType();

                            String getPackageName();

                            String getUri();
                        }

                        interface SecondaryPlateButtonLink {
                            Boolean a();

                            String getUrl();
                        }
                    }
                }

                interface PrimaryPlateButton {
                    PrimaryPayload getPayload();

                    String getColor();

                    String getTitle();

                    interface PrimaryPayload {
                        PrimaryPlateButtonIntent getIntent();

                        PrimaryPlateButtonLink getLink();

                        String getAction();

                        interface PrimaryPlateButtonIntent {
                            String a();

                            String b();

                            List<Map<String, String>> c();

                            String getAction();

                            String getMimeType();

                            String getPackageName();

                            String getUri();
                        }

                        interface PrimaryPlateButtonLink {
                            Boolean a();

                            String getUrl();
                        }
                    }
                }
            }
        }

        interface RegFlow {
            boolean a();

            boolean b();

            void merge(RegFlow other);

            String d();

            Boolean e();
        }

        /**
         * Auth flow settings with three nested groups (TwoStepAuth, AccountManager, Smartlock).
         * Each nested group declares its own merge.
         */
        interface AuthFlow {
            TwoStepAuth getTwoStepAuth();

            Boolean U();

            void merge(AuthFlow other);

            boolean b();

            Boolean c();

            boolean d();

            boolean e();

            boolean f();

            String g();

            AccountManager getAccountManager();

            boolean h();

            boolean i();

            boolean j();

            Boolean k();

            String l();

            boolean m();

            String n();

            boolean o();

            boolean p();

            Boolean q();

            boolean r();

            Boolean s();

            Smartlock getSmartlock();

            interface AccountManager {
                boolean a();

                Boolean b();

                boolean c();

                List<String> d();

                void merge(AccountManager other);

                List<String> f();

                boolean g();
            }

            interface Smartlock {
                boolean a();

                Boolean b();

                void merge(Smartlock other);
            }

            interface TwoStepAuth {
                boolean a();

                boolean b();

                boolean c();

                Boolean d();

                boolean e();

                Boolean f();

                boolean g();

                boolean h();

                Boolean i();

                Boolean isEnabled();

                void merge(TwoStepAuth other);

                String k();

                String l();

                Boolean m();

                boolean n();
            }
        }

        interface PushPromoConfig {
            boolean a();

            Boolean b();

            boolean c();

            void merge(PushPromoConfig other);

            Integer e();
        }

        interface CategoryFeedbackConfig {
            boolean a();

            Boolean b();

            boolean c();

            boolean d();

            List<Integer> e();

            void merge(CategoryFeedbackConfig other);

            Boolean g();
        }

        /**
         * TrustedMailConfig nests OfficialConfig and BimiConfig. Both of these have their own
         * merge, so they can be combined separately from the parent.
         */
        interface TrustedMailConfig {
            boolean a();

            boolean b();

            BimiConfig getBimiConfig();

            boolean d();

            void merge(TrustedMailConfig other);

            OfficialConfig getOfficialConfig();

            Boolean isEnabled();

            interface OfficialConfig {
                boolean a();

                Boolean b();

                boolean c();

                Boolean d();

                Boolean e();

                Boolean f();

                void merge(OfficialConfig other);

                boolean h();

                boolean i();

                boolean j();

                Boolean k();

                Boolean l();

                boolean m();
            }

            interface BimiConfig {
                boolean a();

                Boolean b();

                boolean c();

                Boolean d();

                boolean e();

                void merge(BimiConfig other);

                Boolean g();
            }
        }

        interface PhishingConfig {
            boolean a();

            Boolean b();

            String c();

            void merge(PhishingConfig other);

            Boolean e();

            boolean f();

            boolean g();
        }

        interface EsiaConfig {
            boolean a();

            Boolean b();

            String c();

            boolean d();

            void merge(EsiaConfig other);

            Boolean f();

            boolean g();
        }

        interface SocialLogin {
            boolean a();

            boolean b();

            Boolean c();

            boolean d();

            String e();

            boolean f();

            Boolean g();

            boolean h();

            Boolean i();

            Boolean j();

            void merge(SocialLogin other);

            Boolean l();

            String m();

            Boolean n();

            boolean o();

            boolean p();

            boolean q();

            Boolean r();

            List<String> s();

            boolean t();

            boolean u();
        }

        interface QrAuth {
            boolean a();

            boolean b();

            void merge(QrAuth other);

            Boolean d();

            String e();

            boolean f();

            Boolean g();

            Boolean h();

            boolean i();
        }

        interface TechStats {
            boolean a();

            Integer b();

            Integer c();

            List<String> d();

            boolean e();

            void merge(TechStats other);

            boolean g();
        }

        interface NotificationSmartReplies {
            boolean a();

            String b();

            Integer c();

            boolean d();

            boolean e();

            Boolean f();

            boolean g();

            Long h();

            boolean i();

            Boolean isEnabled();

            void merge(NotificationSmartReplies other);

            Integer k();

            boolean l();
        }

        interface MailsListPaymentPlates {
            boolean a();

            Integer b();

            Boolean c();

            Boolean d();

            boolean e();

            boolean f();

            List<String> g();

            String h();

            boolean i();

            Boolean j();

            boolean k();

            List<String> l();

            boolean m();

            boolean n();

            void merge(MailsListPaymentPlates other);

            List<String> p();

            boolean q();
        }

        interface RedesignPaymentPlates {
            boolean a();

            Integer b();

            boolean c();

            Boolean d();

            boolean e();

            boolean f();

            String g();

            String h();

            boolean i();

            List<String> j();

            void merge(RedesignPaymentPlates other);
        }

        interface RestoreAuthFlowConfig {
            boolean a();

            Integer b();

            boolean c();

            Boolean d();

            boolean e();

            List<Integer> f();

            Integer g();

            boolean h();

            void merge(RestoreAuthFlowConfig other);

            Boolean isEnabled();

            boolean j();
        }

        interface OrderStatus {
            boolean a();

            void merge(OrderStatus other);

            Boolean isEnabled();
        }

        interface DarkTheme {
            Boolean a();

            boolean b();

            void merge(DarkTheme other);

            boolean d();

            String e();

            Boolean f();

            boolean g();
        }

        interface ClickerConfig {
            boolean a();

            boolean b();

            void merge(ClickerConfig other);

            String d();

            boolean e();

            String f();

            Boolean isEnabled();
        }

        interface Prebid {
            boolean a();

            void merge(Prebid other);

            boolean c();

            String d();

            boolean e();

            String f();

            String g();

            boolean h();

            Boolean isEnabled();
        }
    }
}
