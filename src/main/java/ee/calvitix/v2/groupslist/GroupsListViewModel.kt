/*
 * Exposes the logged-in user's accounts to the groups screen and stores the account the user picks
 * in the user repository.
 */
package ee.calvitix.v2.groupslist

import android.content.Context
import androidx.lifecycle.MutableLiveData
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.extension.default
import ee.calvitix.v2.model.response.LoginResponse

class GroupsListViewModel(context: Context): BaseViewModel(context) {

    /**
     * Seeded once, at construction, with the accounts minus null entries; a missing login response
     * or account list gives a null seed.
     */
    var groupsList: MutableLiveData<List<LoginResponse.Account>> = MutableLiveData<List<LoginResponse.Account>>().default(userRepository.loginResponse?.accounts?.filterNotNull())

    fun onAccountClicked(account: LoginResponse.Account) {
        userRepository.setAccount(account)
    }

}
