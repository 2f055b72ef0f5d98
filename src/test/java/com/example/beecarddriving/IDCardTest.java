/*
 * Checks IDCard.IDCardValidate against fixed numbers: the first group must give the empty string,
 * the second any reason, and each number labels its own assertion.
 */
package com.example.beecarddriving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** The ID number rule that registration rests on. */
public class IDCardTest {
	private final IDCard card = new IDCard();

	@Test
	public void acceptsOnlyRealNumbersWithTheirCheckCharacter() {
		// A lower-case x passes because the check character is upper-cased before it is compared.
		for (String id : new String[] { "44030519900101123X", "44030519900101123x", "420111199505050008",
				"440305200002291232", "440305900101123" }) {
			assertEquals(id, "", card.IDCardValidate(id));
		}
		// Each breaks one rule: length, a non-digit, month or day, year range, province or check
		// character.
		for (String id : new String[] { "", "4403051990010112", "4403051990010112345", "44030519900101A23X",
				"4403059001011X3", "440305199013011234", "440305190002291234", "440305189912311234",
				"440305900230123", "440305299901011234", "990305199001011236", "440305199001011231",
				"44030519900101123Y" }) {
			assertNotEquals(id, "", card.IDCardValidate(id));
		}
	}
}
