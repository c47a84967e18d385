/*
 * Shows a searchable list of regions taken from the fragment arguments, and passes picks to the
 * LocationSelectionListener given to the constructor through RegionAdapter2. onCreate copies the
 * argument list into two separate lists. allRegions stays complete, and visibleRegions is the list
 * the adapter receives in onViewCreated. Each edit of the search field refills visibleRegions from
 * allRegions and tells the RecyclerView adapter to redraw. The close icon finishes the host
 * activity.
 */
package com.brabebex.sodexo.plusapplication.screens.city

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.RegionAdapter2
import app.location.presenter.LocationSelectionListener
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPEditText
import com.brabebex.sodexo.plusapplication.model.Region
import base.BaseFragment

class CityListFragment(private val regionListener: LocationSelectionListener) : BaseFragment() {

    private var allRegions: ArrayList<Region> = arrayListOf()
    private var visibleRegions: ArrayList<Region> = arrayListOf()
    private var searchHint = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Both lists are filled from the same argument, so a missing or null "region" entry
            // leaves both empty.
            visibleRegions.addAll(it.getParcelableArrayList("region") ?: arrayListOf())
            allRegions.addAll(it.getParcelableArrayList("region") ?: arrayListOf())
            // 0 means no hint, and newInstance writes this key only when a hint id is given.
            searchHint = it.getInt("search_hint", 0)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_city_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(ViewIds.ivClose).setOnClickListener(this::finishActivity)

        // The adapter is given visibleRegions itself, so the search filter below changes what it
        // shows by changing this same list.
        setupRegionList(visibleRegions)

        requireView().findViewById<SPEditText>(ViewIds.searchViewEditText).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(editedText: Editable?) {
                // Show only the regions whose name contains the typed text, ignoring case
                visibleRegions.clear()
                // An empty query matches every name, because every string contains the empty
                // string, so clearing the field shows all regions again.
                val filteredList = arrayListOf<Region>()
                for (region in allRegions) {
                    if (region.regionName!!.toLowerCase().contains(editedText.toString().toLowerCase()))
                        filteredList.add(region)
                }
                visibleRegions.addAll(filteredList)
                // visibleRegions was cleared and refilled in place, so the adapter only needs a
                // full redraw.
                requireView().findViewById<RecyclerView>(ViewIds.rvRegionList)?.adapter?.notifyDataSetChanged()

            }

            override fun beforeTextChanged(search: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(search: CharSequence?, start: Int, count: Int, after: Int) {}
        })

        if (searchHint != 0)
            requireView().findViewById<SPEditText>(ViewIds.searchViewEditText).setHint(searchHint)

    }

    private fun finishActivity(view: View) {
        activity?.finish()
    }

    override fun hideProgress() {}

    private fun setupRegionList(regions: ArrayList<Region>?) {
        requireView().findViewById<RecyclerView>(ViewIds.rvRegionList)?.let {
            it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        }

        regions?.let {
            requireView().findViewById<RecyclerView>(ViewIds.rvRegionList)?.adapter =
                RegionAdapter2(regions, regionListener, requireContext())
        }
    }

    companion object {
        /**
         * Example: newInstance(list, listener) with no hintId stores no "search_hint" key.
         * onCreate then reads 0, and the field keeps its layout hint.
         */
        fun newInstance(regions: ArrayList<Region>?, regionListener: LocationSelectionListener, hintId: Int? = null): CityListFragment {
            val fragment = CityListFragment(regionListener)
            val bundle = Bundle()
            bundle.putParcelableArrayList("region", regions)
            hintId?.let {
                bundle.putInt("search_hint", it)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
