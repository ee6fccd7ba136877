// Stand-in for the Honor ID sign-in service (no registry serves it).
package com.hihonor.cloudservice.tasks;

public interface OnFailureListener {

    void onFailure(Exception e);
}
