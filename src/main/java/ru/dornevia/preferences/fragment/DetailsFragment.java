/*
 * Adds no members to BaseFragment, so it behaves exactly as that class.
 */
package ru.dornevia.preferences.fragment;

public class DetailsFragment extends BaseFragment {

}
