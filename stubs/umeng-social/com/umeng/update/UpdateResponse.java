/* Stand-in for the Umeng update SDK (not served): the details of an available update (the stand-in never has one). */
package com.umeng.update;

public class UpdateResponse {
}
