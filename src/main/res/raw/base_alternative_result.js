function onClickHandler() {
    var link = document.querySelector('[data-action]');
    if (link && typeof appActions !== 'undefined') {
        appActions.fireActivity(link.getAttribute('data-action'), link.getAttribute('data-uri'));
    }
}
