/*
 * Lists the toy models the module knows, and through two companion lookups turns a device's symbol
 * string and version number into a model, and that model into the commands it accepts. getToyType
 * matches the symbol exactly and, for some symbols, uses the version to choose between models that
 * share that symbol. getSupportedCommand builds its answer from one shared base of ten commands,
 * adding or removing entries per model. The two chain: a null from the first, for a null or
 * unknown symbol, passes through the second as null, and neither keeps state between calls.
 */
package com.component.toymodule.command.control.bean

/**
 * Each constant names one model; every constant is returned by getToyType for at least one symbol
 * and has its own branch in getSupportedCommand, so a new constant needs both a symbol mapping and
 * a branch, the latter enforced by the compiler because that when has no else.
 */
enum class ToyType {
    Ambi,
    Calor,
    Diamo,
    Dolce,
    Domi,
    Domi2,
    Gravity,
    Edge,
    Edge2,
    Exomoon,
    Ferri,
    Flexer,
    Gemini,
    Gush,
    Gush2,
    Hush,
    Hush2,
    Hyphy,
    Lush,
    Lush2,
    Lush3,
    Lush4,
    LushMini,
    Max,
    Max2,
    Mission,
    Mission2,
    Nora,
    Osci,
    Osci2,
    Osci3,
    QA01,
    Tenera,
    Tenera2,
    Ridge,
    C20,
    Lapis,
    Vulse,
    Solace,
    SolacePro,
    XMachine,
    MiniXMachine,
    Fizz,
    LushAnal,
    Glint,
    Valor,
    Velvo,
    Spinel,
    Nora2,
    ;

    /**
     * Both lookups sit on the companion, so they are called as ToyType.getToyType and
     * ToyType.getSupportedCommand without an instance.
     */
    companion object {
        /**
         * 対応しているコマンド一覧
         */
        fun getSupportedCommand(toy: ToyType?): List<CommandType>? {
            // A null model gives null rather than an empty list, so callers can tell no model
            // apart from the models below that accept no commands.
            if (toy == null) {
                return null
            }
            // 全商品に対して対応のコマンドリスト
            val commonList = arrayListOf(
                CommandType.VIBRATE,
                CommandType.FLASH,
                CommandType.LIGHT_OFF,
                CommandType.LIGHT_ON,
                CommandType.GET_LIGHT_STATUS,
                CommandType.GET_BATTERY,
                CommandType.GET_DEVICE_TYPE,
                CommandType.PRESET,
                CommandType.GET_AUTO_SWITCH,
                CommandType.SET_AUTO_SWITCH
            )

            // The when is an expression over the enum with no else, so it must stay exhaustive.
            // Every branch yields a fresh list: commonList is rebuilt on each call, and plus and
            // minus return new lists instead of changing it, so one caller's result cannot change
            // another's. Base commands come first, then the model's extras in the order written.
            return when (toy) {
                ToyType.Ambi -> {
                    // plus with a single CommandType appends that one element, so this model gets
                    // the ten base commands followed by VIBRATE_FLASH, eleven in all.
                    commonList + CommandType.VIBRATE_FLASH
                }
                ToyType.Calor -> {
                    commonList + arrayListOf(CommandType.START_FEEDBACK, CommandType.STOP_FEEDBACK)
                }
                ToyType.Diamo,
                ToyType.Exomoon,
                ToyType.Ferri,
                ToyType.Gush,
                ToyType.Hush,
                ToyType.Hush2,
                ToyType.Hyphy,
                ToyType.Lush,
                ToyType.Lush2,
                ToyType.Lush3,
                ToyType.Mission,
                ToyType.Fizz,
                ToyType.LushAnal,
                ToyType.Glint,
                -> {
                    // These models accept exactly the ten base commands and nothing more; adding a
                    // model to this group gives it only those.
                    commonList
                }
                ToyType.Dolce -> {
                    commonList + arrayListOf(CommandType.VIBRATE1, CommandType.VIBRATE2)
                }
                ToyType.Domi -> {
                    commonList + arrayListOf(
                        CommandType.VIBRATE_FLASH,
                        CommandType.ALIGHT_OFF,
                        CommandType.ALIGHT_ON,
                        CommandType.GET_ALIGHT_STATUS,
                    )
                }
                ToyType.Domi2 -> {
                    commonList + arrayListOf(
                        CommandType.VIBRATE_FLASH,
                        CommandType.ALIGHT_OFF,
                        CommandType.ALIGHT_ON,
                        CommandType.GET_ALIGHT_STATUS,
                    )
                }
                ToyType.Gravity -> {
                    commonList + arrayListOf(
                        CommandType.VIBRATE1,
                        CommandType.VIBRATE2,
                        CommandType.THRUST,
                    )
                }
                ToyType.Edge -> {
                    commonList + arrayListOf(CommandType.VIBRATE1, CommandType.VIBRATE2)
                }
                ToyType.Edge2 -> {
                    commonList + arrayListOf(CommandType.VIBRATE1, CommandType.VIBRATE2)
                }
                // FLEXER_VIBRATE and FLEXER_FINGER appear in no other branch, so this is the only
                // model that reports them.
                ToyType.Flexer -> {
                    commonList + arrayListOf(
                        CommandType.VIBRATE1,
                        CommandType.VIBRATE2,
                        CommandType.FLEXER_VIBRATE,
                        CommandType.FLEXER_FINGER,
                        CommandType.MULTIPLY
                    )
                }
                ToyType.Gemini -> {
                    commonList + arrayListOf(CommandType.VIBRATE1, CommandType.VIBRATE2)
                }
                ToyType.Gush2 -> {
                    commonList + arrayListOf(CommandType.OSCILLATE)
                }
                // GET_LIGHT_COLOR and SET_LIGHT_COLOR are granted only here, as a get/set pair on
                // top of the base list.
                ToyType.Lush4 -> {
                    commonList + arrayListOf(
                        CommandType.GET_LIGHT_COLOR,
                        CommandType.SET_LIGHT_COLOR
                    )
                }
                ToyType.LushMini -> {
                    // This branch, like the QA01 and C20 branches, returns an empty list rather
                    // than the base list, so callers see no commands at all for it.
                    arrayListOf()
                }
                ToyType.Max -> {
                    commonList + arrayListOf(
                        CommandType.AIR_IN,
                        CommandType.AIR_OUT,
                        CommandType.AIR_AUTO,
                        CommandType.START_MOVE,
                        CommandType.STOP_MOVE,
                    )
                }
                // Same as the Max branch, plus the START_FEEDBACK and STOP_FEEDBACK pair.
                ToyType.Max2 -> {
                    commonList + arrayListOf(
                        CommandType.AIR_IN,
                        CommandType.AIR_OUT,
                        CommandType.AIR_AUTO,
                        CommandType.START_MOVE,
                        CommandType.STOP_MOVE,
                        CommandType.START_FEEDBACK,
                        CommandType.STOP_FEEDBACK
                    )
                }
                // The touch commands are granted only to this model, each as a get and set pair.
                ToyType.Mission2 -> {
                    commonList + arrayListOf(
                        CommandType.GET_TOUCH_MODE,
                        CommandType.SET_TOUCH_MODE,
                        CommandType.GET_TOUCH_VALUE,
                        CommandType.SET_TOUCH_VALUE,
                        CommandType.GET_TOUCH_LEVEL,
                        CommandType.SET_TOUCH_LEVEL
                    )
                }
                ToyType.Nora -> {
                    commonList + arrayListOf(
                        CommandType.ROTATE,
                        CommandType.ROTATE_CLOCKWISE,
                        CommandType.ROTATE_ANTI_CLOCKWISE,
                        CommandType.ROTATE_CHANGE,
                        CommandType.START_MOVE,
                        CommandType.STOP_MOVE
                    )
                }
                ToyType.Osci -> {
                    commonList + arrayListOf(CommandType.VIBRATE_FLASH)
                }
                ToyType.Osci2 -> {
                    commonList + arrayListOf(CommandType.VIBRATE_FLASH)

                }
                ToyType.Osci3 -> {
                    commonList + arrayListOf(
                        CommandType.VIBRATE1,
                        CommandType.VIBRATE2,
                        CommandType.OSCILLATE,
                        CommandType.MULTIPLY
                    )
                }
                ToyType.QA01 -> {
                    arrayListOf()
                }
                ToyType.Tenera,
                ToyType.Tenera2,
                -> {
                    // Tenera and Tenera2 share one branch and gain only VIBRATE1, appended as a
                    // single element, eleven commands in all.
                    commonList + CommandType.VIBRATE1
                }
                ToyType.Ridge -> {
                    commonList + arrayListOf(
                        CommandType.ROTATE,
                        CommandType.ROTATE_CLOCKWISE,
                        CommandType.ROTATE_ANTI_CLOCKWISE,
                        CommandType.ROTATE_CHANGE,
                        CommandType.MULTIPLY
                    )
                }
                ToyType.C20 -> {
                    arrayListOf()
                }
                // VIBRATE3 is granted only here, alongside VIBRATE1, VIBRATE2 and MULTIPLY.
                ToyType.Lapis -> {
                    commonList + arrayListOf(
                        CommandType.VIBRATE1,
                        CommandType.VIBRATE2,
                        CommandType.VIBRATE3,
                        CommandType.MULTIPLY
                    )
                }
                ToyType.Vulse -> {
                    commonList + arrayListOf(CommandType.START_FEEDBACK, CommandType.STOP_FEEDBACK)
                }
                ToyType.Solace -> {
                    // The operators apply left to right: PRESET is removed first, then four extras
                    // are appended, giving nine base commands plus four, thirteen in all. minus
                    // with one element removes only its first occurrence, which is enough because
                    // commonList holds each command once.
                    commonList - CommandType.PRESET + arrayListOf(
                        CommandType.THRUST,
                        CommandType.MULTIPLY,
                        CommandType.START_FEEDBACK,
                        CommandType.STOP_FEEDBACK,
                    )
                }
                ToyType.SolacePro -> {
                    // minus with a set drops every element found in it, so this model loses PRESET
                    // and both auto-switch commands, keeping seven base commands, then gains seven
                    // extras, fourteen in all.
                    commonList - setOf(
                        CommandType.PRESET,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    ) + arrayListOf(
                        CommandType.THRUST,
                        CommandType.MULTIPLY,
                        CommandType.SPEED,
                        CommandType.GET_SITE,
                        CommandType.SET_SITE,
                        CommandType.START_FEEDBACK,
                        CommandType.STOP_FEEDBACK,
                    )
                }
                ToyType.XMachine -> {
                    commonList + arrayListOf(
                        CommandType.THRUST,
                    )
                }
                ToyType.MiniXMachine -> {
                    commonList + arrayListOf(
                        CommandType.THRUST,
                    )
                }
                ToyType.Valor -> {
                    commonList + arrayListOf(
                        CommandType.VIBRATE1,
                        CommandType.VIBRATE2,
                        CommandType.FINGERING,
                    )
                }
                ToyType.Velvo -> {
                    commonList + arrayListOf(
                        CommandType.ROTATE,
                        CommandType.ROTATE_CLOCKWISE,
                        CommandType.ROTATE_ANTI_CLOCKWISE,
                        CommandType.ROTATE_CHANGE,
                    )
                }
                ToyType.Spinel -> {
                    commonList + CommandType.THRUST
                }
                ToyType.Nora2 -> {
                    commonList + arrayListOf(
                        CommandType.VIBRATE1,
                        CommandType.VIBRATE2,
                        CommandType.ROTATE,
                        CommandType.ROTATE_CLOCKWISE,
                        CommandType.ROTATE_ANTI_CLOCKWISE,
                        CommandType.ROTATE_CHANGE,
                    )
                }
            }
        }

        /**
         * Maps a device symbol and version number to its toy type; null when the symbol is unknown.
         */
        fun getToyType(symbol: String?, version: Int): ToyType? {
            // Symbols match exactly and case-sensitively; a null or unlisted symbol falls to else
            // and yields null. The version is read only for symbols with a threshold, so for all
            // others any value, zero or negative included, gives the same model. Several symbols
            // share a model: "a", "c", "toya" and "toyc" all give Nora, and "toyb" applies the
            // same 200 threshold as "b", so 199 gives Max and 200 gives Max2. For "q" only 100
            // through 129 give Tenera2; 99 or 130 give Tenera.
            return when (symbol) {
                "a" -> ToyType.Nora
                "b" -> if (version >= 200) ToyType.Max2 else ToyType.Max
                "c" -> ToyType.Nora
                "f" -> ToyType.XMachine
                "h" -> ToyType.Solace
                "o" -> if (version >= 200) ToyType.Osci2 else ToyType.Osci
                "p" -> if (version >= 200) ToyType.Edge2 else ToyType.Edge
                "n" -> ToyType.Gemini
                "q" -> if (100 <= version && version < 130) ToyType.Tenera2 else ToyType.Tenera
                "r" -> ToyType.Diamo
                "s" -> if (560 <= version && version < 600 || version == 490) {
                    // The "s" checks run top to bottom and the first match wins. Version 490 and
                    // 560 through 599 give LushMini; for example 575 lands here.
                    ToyType.LushMini
                } else if (491 <= version && version < 500 || 470 <= version && version < 490) {
                    // 470 through 489 and 491 through 499 give Lush4; 490 itself was taken by the
                    // check above, so 475 and 495 come here.
                    ToyType.Lush4
                } else if (140 <= version && version < 470) {
                    // 140 up to 469 gives Lush3, for example 300.
                    ToyType.Lush3
                } else if (520 <= version && version < 530 || 100 <= version && version < 140) {
                    // 520 through 529 and 100 through 139 give Lush2, so both 525 and 120 land
                    // here.
                    ToyType.Lush2
                } else {
                    // Any other version falls through to Lush: below 100, 500 through 519, 530
                    // through 559, and 600 or more, for example 50, 510 or 700.
                    ToyType.Lush
                }
                "t" -> ToyType.Calor
                "u" -> ToyType.Lapis
                "v" -> ToyType.Mission
                "w" -> if (version >= 100) ToyType.Domi2 else ToyType.Domi
                "x" -> ToyType.Ferri
                "z" -> if (version >= 300) ToyType.Hush2 else ToyType.Hush
                "l" -> ToyType.Ambi
                "j" -> ToyType.Dolce
                "toya" -> ToyType.Nora
                "toyb" -> if (version >= 200) ToyType.Max2 else ToyType.Max
                "toyc" -> ToyType.Nora
                "ei" -> ToyType.Flexer
                "qb" -> ToyType.Fizz
                "qa" -> ToyType.QA01
                "an" -> ToyType.LushAnal
                "eb" -> ToyType.Hyphy
                "ea" -> ToyType.Gravity
                "el" -> ToyType.Ridge
                "ef" -> ToyType.Exomoon
                "ez" -> ToyType.Gush2
                "ed" -> ToyType.Gush
                "cb" -> ToyType.Velvo
                "ca" -> ToyType.Mission2
                "fs" -> ToyType.MiniXMachine
                "sd" -> ToyType.Vulse
                "oc" -> ToyType.Osci3
                "kd" -> ToyType.Valor
                "wd" -> ToyType.Spinel
                "ba" -> ToyType.SolacePro
                "su" -> ToyType.C20
                "ce" -> ToyType.Nora2
                "za" -> ToyType.Glint
                else -> null
            }
        }
    }
}
