package calnonor.aot.cosmic;

import java.util.Collection;
import java.util.List;

/** Parsing and validation of encoded summon choices. */
public final class CosmicSummonSelection {
	public static final int MAX_CHOICES = 3;

	private CosmicSummonSelection() {}

	/** Returns the parsed choices, or an empty list if the input is too long,
	 *  has too many entries, or names any entry outside the allowed collection. */
	public static List<String> parse(String encoded, Collection<String> inventory) {
		// Length is capped at 96 characters before splitting.
		if (encoded == null || encoded.length() > MAX_CHOICES * 32 || inventory == null) return List.of();
		// Limit -1 keeps trailing empty entries, so they must pass the inventory check too.
		String[] choices = encoded.split(",", -1);
		if (choices.length < 1 || choices.length > MAX_CHOICES) return List.of();
		// Duplicates are not rejected; "a,a" passes if "a" is allowed.
		for (String choice : choices) if (!inventory.contains(choice)) return List.of();
		return List.of(choices);
	}
}
