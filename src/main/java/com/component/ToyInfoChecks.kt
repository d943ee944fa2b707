/*
 * Extension checks on a toy's configuration. Each hasSymbol function reports whether the config's
 * symbol collection holds a given tag, compared as a whole string and ignoring case. hasCode and
 * hasToyCode compare the toy's resolved code or its product code. A missing config, missing
 * symbols or an empty collection always gives false for the symbol checks.
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo

fun ToyInfo.hasSymbolT(): Boolean {
    // Only an exact match counts, so a symbol such as tx does not count as t.
    this.toyConfig?.symbol?.takeIf {
        it.isNotEmpty()
    }?.run {
        return this.any {
            it.equals("t", true)
        }
    }
    return false
}

fun ToyInfo.hasSymbolW(): Boolean {
    this.toyConfig?.symbol?.takeIf {
        it.isNotEmpty()
    }?.run {
        return this.any {
            it.equals("w", true)
        }
    }
    return false
}

fun ToyInfo.hasSymbolEi(): Boolean {
    this.toyConfig?.symbol?.takeIf {
        it.isNotEmpty()
    }?.run {
        return this.any {
            it.equals("ei", true)
        }
    }
    return false
}

fun ToyInfo.hasSymbolS(): Boolean {
    this.toyConfig?.symbol?.takeIf {
        it.isNotEmpty()
    }?.run {
        return this.any {
            it.equals("s", true)
        }
    }
    return false
}

fun ToyInfo.hasSymbolV(): Boolean {
    this.toyConfig?.symbol?.takeIf {
        it.isNotEmpty()
    }?.run {
        return this.any {
            it.equals("v", true)
        }
    }
    return false
}

/**
 * 含 o 或 oc 标识
 */
fun ToyInfo.hasSymbolO(): Boolean {
    // Checks for o first and returns true at once. Only when no o is found is the collection
    // searched again for oc.
    this.toyConfig?.symbol?.takeIf {
        it.isNotEmpty()
    }?.run {
        if (this.any {
            it.equals("o", true)
        }) return true
    }
    this.toyConfig?.symbol?.takeIf {
        it.isNotEmpty()
    }?.run {
        return this.any {
            it.equals("oc", true)
        }
    }
    return false
}

fun ToyInfo.hasSymbolQa(): Boolean {
    this.toyConfig?.symbol?.takeIf {
        it.isNotEmpty()
    }?.run {
        return this.any {
            it.equals("qa", true)
        }
    }
    return false
}

fun ToyInfo.hasSymbolQ(): Boolean {
    this.toyConfig?.symbol?.takeIf {
        it.isNotEmpty()
    }?.run {
        return this.any {
            it.equals("q", true)
        }
    }
    return false
}

fun ToyInfo.hasSymbolF(): Boolean {
    this.toyConfig?.symbol?.takeIf {
        it.isNotEmpty()
    }?.run {
        return this.any {
            it.equals("f", true)
        }
    }
    return false
}


fun ToyInfo.hasSymbolFs(): Boolean {
    this.toyConfig?.symbol?.takeIf {
        it.isNotEmpty()
    }?.run {
        return this.any {
            it.equals("fs", true)
        }
    }
    return false
}

fun ToyInfo.hasSymbolH(): Boolean {
    this.toyConfig?.symbol?.takeIf {
        it.isNotEmpty()
    }?.run {
        return this.any {
            it.equals("h", true)
        }
    }
    return false
}

fun ToyInfo.hasSymbolL(): Boolean {
    this.toyConfig?.symbol?.takeIf {
        it.isNotEmpty()
    }?.run {
        return this.any {
            it.equals("l", true)
        }
    }
    return false
}

fun ToyInfo.hasSymbolP(): Boolean {
    this.toyConfig?.symbol?.takeIf {
        it.isNotEmpty()
    }?.run {
        return this.any {
            it.equals("p", true)
        }
    }
    return false
}

fun ToyInfo.hasSymbolBaOrBe(): Boolean {
    this.toyConfig?.symbol?.takeIf {
        it.isNotEmpty()
    }?.run {
        return this.any {
            // Either ba or be is enough for true.
            it.equals("ba", true) || it.equals("be", true)
        }
    }
    return false
}

fun ToyInfo.hasSymbolWd(): Boolean {
    this.toyConfig?.symbol?.takeIf {
        it.isNotEmpty()
    }?.run {
        return this.any {
            it.equals("wd", true)
        }
    }
    return false
}

fun ToyInfo.hasCode(code: String): Boolean {
    // Compares the code resolved for this toy with the given one, ignoring case.
    return ToyCapabilityCheck.resolveCode(this).equals(code, true)
}

fun ToyInfo.hasToyCode(code: ProductCode): Boolean {
    // A toy without a config or toy code counts as UnknownCode, so asking for UnknownCode returns
    // true for it.
    return (this.toyConfig?.toyCode ?: ProductCode.UnknownCode) == code
}


/**
 * Function forms of the checks above, for the callers that pass the toy as an argument.
 */
@JvmName("hasSymbolTOf") fun hasSymbolT(toy: ToyInfo) = toy.hasSymbolT()
@JvmName("hasSymbolEiOf") fun hasSymbolEi(toy: ToyInfo) = toy.hasSymbolEi()
@JvmName("hasSymbolSOf") fun hasSymbolS(toy: ToyInfo) = toy.hasSymbolS()
@JvmName("hasSymbolVOf") fun hasSymbolV(toy: ToyInfo) = toy.hasSymbolV()
@JvmName("hasSymbolOOf") fun hasSymbolO(toy: ToyInfo) = toy.hasSymbolO()
@JvmName("hasSymbolQaOf") fun hasSymbolQa(toy: ToyInfo) = toy.hasSymbolQa()
@JvmName("hasSymbolFOf") fun hasSymbolF(toy: ToyInfo) = toy.hasSymbolF()
@JvmName("hasSymbolFsOf") fun hasSymbolFs(toy: ToyInfo) = toy.hasSymbolFs()
@JvmName("hasSymbolHOf") fun hasSymbolH(toy: ToyInfo) = toy.hasSymbolH()
@JvmName("hasSymbolLOf") fun hasSymbolL(toy: ToyInfo) = toy.hasSymbolL()
@JvmName("hasSymbolBaOrBeOf") fun hasSymbolBaOrBe(toy: ToyInfo) = toy.hasSymbolBaOrBe()
@JvmName("hasSymbolWdOf") fun hasSymbolWd(toy: ToyInfo) = toy.hasSymbolWd()
@JvmName("hasCodeOf") fun hasCode(toy: ToyInfo, code: String) = toy.hasCode(code)
@JvmName("hasToyCodeOf") fun hasToyCode(toy: ToyInfo, code: ProductCode) = toy.hasToyCode(code)

/**
 * Checks used by two commands under their own names: the air-in level command (whose air-out twin
 * checks pump support) and the aid-light status query (the aid-light switch checks symbol w).
 */
fun hasPressureControl(toy: ToyInfo) = toy.supportsPump()
fun superSymbol(toy: ToyInfo) = toy.hasSymbolW()
