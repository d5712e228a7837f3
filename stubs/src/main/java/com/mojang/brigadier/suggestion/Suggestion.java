// Stand-in for Brigadier's Suggestion: one completion of the typed line.
package com.mojang.brigadier.suggestion;

public record Suggestion(int start, String getText) {
}
