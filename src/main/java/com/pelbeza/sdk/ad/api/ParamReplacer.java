/*
 * Builds a new list from a list of strings by running a chain of regular-expression replacements
 * on each entry. The replacements fill placeholders with fixed values (0, 1 or -999), with the
 * number type2, or with a code of 1 or 2 taken from isClickInfo. The type string selects which
 * chain runs, and in three branches the negative flag of a shared ReplaceState chooses between two
 * sets of values. One type also resets that flag to false after the whole list is processed, and
 * the input list is left unchanged.
 */
package com.pelbeza.sdk.ad.api;

import com.pelbeza.sdk.StringFog;

import java.util.ArrayList;
import java.util.List;

public class ParamReplacer {

    // Replaces placeholders in every entry; which ones and with what depends on the type
    private static List<String> replaceParams(List<String> files,
                                               final String type, final ReplaceState state, boolean isClickInfo,
                                               int type2) {
        int integerType;

        // The code is 1 when isClickInfo is true and 2 otherwise, and it is written by the last
        // replacement of every branch; for example, a click call writes "1" there.
        integerType = isClickInfo ? 1 : 2;

        // Results are collected in input order in a fresh list; an empty input gives an empty list
        // but still reaches the flag reset at the end.
        List<String> newFiles = new ArrayList<String>();
        for (int i = 0; i < files.size(); i++) {
            String file = files.get(i);
            // This replacement runs for every type, so a type matching no branch gets only this
            // change.
            file = file.replaceAll(StringFog.a(new byte[]{}, new byte[]{}), String.valueOf(type2));

            // Branches are tested in order and only the first matching type runs.
            if (type.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                file = file.replaceAll(StringFog.a(new byte[]{}, new byte[]{}), "0")
                        .replaceAll(StringFog.a(new byte[]{}, new byte[]{}), "-999")
                        .replaceAll(StringFog.a(new byte[]{}, new byte[]{}), "1")
                        .replaceAll(StringFog.a(new byte[]{}, new byte[]{}), "0")
                        .replaceAll(StringFog.a(new byte[]{}, new byte[]{}), String.valueOf(integerType));
            } else if (type.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                String partial = file.replaceAll(StringFog.a(new byte[]{}, new byte[]{}), "0")
                        .replaceAll(StringFog.a(new byte[]{}, new byte[]{}), "-999");
                // With negative false this replacement writes 1, and with it true it writes 0; the
                // rest of the chain is the same either way.
                file = (!state.negative
                        ? partial.replaceAll(StringFog.a(new byte[]{}, new byte[]{}), "1")
                        : partial.replaceAll(StringFog.a(new byte[]{}, new byte[]{}), "0"))
                        .replaceAll(StringFog.a(new byte[]{}, new byte[]{}), "0")
                        .replaceAll(StringFog.a(new byte[]{}, new byte[]{}), String.valueOf(integerType));
            } else if (type.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                // No state is read here: the first two replacements write -999 and the next two
                // write 0 whatever negative holds.
                file = file.replaceAll(StringFog.a(new byte[]{}, new byte[]{}), "-999")
                        .replaceAll(StringFog.a(new byte[]{}, new byte[]{}), "-999")
                        .replaceAll(StringFog.a(new byte[]{}, new byte[]{}), "0")
                        .replaceAll(StringFog.a(new byte[]{}, new byte[]{}), "0")
                        .replaceAll(StringFog.a(new byte[]{}, new byte[]{}), String.valueOf(integerType));
            } else if (type.equals(StringFog.a(new byte[]{}, new byte[]{}))
                    || type.equals(StringFog.a(new byte[]{}, new byte[]{}))
                    || type.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                // Three types share this branch: negative false writes 0 then 1, true writes -999
                // then 0, and the tail is the same either way.
                file = (!state.negative
                        ? file.replaceAll(StringFog.a(new byte[]{}, new byte[]{}), "0")
                        .replaceAll(StringFog.a(new byte[]{}, new byte[]{}), "1")
                        : file.replaceAll(StringFog.a(new byte[]{}, new byte[]{}), "-999")
                        .replaceAll(StringFog.a(new byte[]{}, new byte[]{}), "0"))
                        .replaceAll(StringFog.a(new byte[]{}, new byte[]{}), "-999")
                        .replaceAll(StringFog.a(new byte[]{}, new byte[]{}), "0")
                        .replaceAll(StringFog.a(new byte[]{}, new byte[]{}), String.valueOf(integerType));
            } else if (type.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                // A fixed chain that writes 0, 1, -999 and 0, then the isClickInfo code.
                file = file.replaceAll(StringFog.a(new byte[]{}, new byte[]{}), "0")
                        .replaceAll(StringFog.a(new byte[]{}, new byte[]{}), "1")
                        .replaceAll(StringFog.a(new byte[]{}, new byte[]{}), "-999")
                        .replaceAll(StringFog.a(new byte[]{}, new byte[]{}), "0")
                        .replaceAll(StringFog.a(new byte[]{}, new byte[]{}), String.valueOf(integerType));
            } else if (type.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                // Uses the same state choice as the three-type branch, but its tail writes type2
                // and 1 instead of -999 and 0; with negative true, isClickInfo false and type2 5,
                // the values are -999, 0, 5, 1 and 2.
                file = (!state.negative
                        ? file.replaceAll(StringFog.a(new byte[]{}, new byte[]{}), "0")
                        .replaceAll(StringFog.a(new byte[]{}, new byte[]{}), "1")
                        : file.replaceAll(StringFog.a(new byte[]{}, new byte[]{}), "-999")
                        .replaceAll(StringFog.a(new byte[]{}, new byte[]{}), "0"))
                        .replaceAll(StringFog.a(new byte[]{}, new byte[]{}), String.valueOf(type2))
                        .replaceAll(StringFog.a(new byte[]{}, new byte[]{}), "1")
                        .replaceAll(StringFog.a(new byte[]{}, new byte[]{}), String.valueOf(integerType));
            }
            newFiles.add(file);
        }
        // The reset runs only after every entry is rewritten, so the next call sees negative
        // false; this method reads the flag but never sets it true.
        if (type.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
            state.negative = false;
        }
        return newFiles;
    }
}
