/* Stand-in for the Umeng social SDK (not served): the entity handed back with share and sign-out results (the app does not read it). */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
