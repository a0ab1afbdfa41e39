/*
 * Carries no fields; only its type distinguishes it from other events.
 */
package com.zenvidor.hongyan.android.function.voip.event;

public class InviteCallEvent {
}
