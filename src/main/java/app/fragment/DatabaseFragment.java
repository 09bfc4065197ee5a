/*
 * Adds a SugarORMDB-backed DBInterface to configure(), created after the base configuration
 * manager exists.
 */
package app.fragment;

import com.prinolin.scrypto.dao.DBInterface;
import com.prinolin.scrypto.dao.SugarORMDB;

public class DatabaseFragment extends BaseFragment {
    public DBInterface database;

    @Override
    public void configure() {
        super.configure();
        database = new SugarORMDB(getActivity().getApplicationContext());
    }
}
