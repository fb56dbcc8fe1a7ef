/* Stand-in for the Facebook SDK (a sign-in service, not rebuilt here; see README): only what the game calls. */
package com.facebook.model;

public interface GraphUser extends GraphObject {
}
