/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.symetec.android.di;

public final class MyApplication_ComponentTreeDeps {
}
