// Stand-in for the Amazon in-app purchasing SDK's position in the purchase history.
package com.amazon.inapp.purchasing;

public enum Offset {
	BEGINNING
}
