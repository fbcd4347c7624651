// Stand-in for the Fast Android Networking request priority: higher ones leave the queue first.
package com.androidnetworking.common;

public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
